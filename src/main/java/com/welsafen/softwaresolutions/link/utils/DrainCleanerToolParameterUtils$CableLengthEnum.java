/*
 * Cable length options, each pairing an imperial length in feet with a metric length in metres,
 * both stored as text.
 */
package com.welsafen.softwaresolutions.link.utils;

enum  DrainCleanerToolParameterUtils$CableLengthEnum{
        /**
         * The values are strings, so they are shown as given and never computed from each other.
         */
        OPTION_1 ("25","8"),
        OPTION_2 ("50","15"),
        OPTION_3 ("75","23"),
        OPTION_4 ("80","24"),
        OPTION_5 ("100","31"),
        OPTION_6 ("110","34"),
        OPTION_7 ("120","37"),
        OPTION_8 ("125","38");

        private String imperialUnit;
        private String metricUnit;
        private String imperialValue;
        private String metricValue;

        DrainCleanerToolParameterUtils$CableLengthEnum(String imperialValue, String metricValue){
            this.imperialValue =  imperialValue;
            // The unit strings carry a leading space so they append straight to the value, e.g.
            // "25" + " ft" reads "25 ft" and "8" + " m" reads "8 m".
            this.imperialUnit = " ft";
            this.metricValue = metricValue;
            this.metricUnit = " m";
        }

        public String getImperialUnit() {
            return imperialUnit;
        }

        public String getImperialValue() {
            return imperialValue;
        }

        public String getMetricUnit() {
            return metricUnit;
        }

        public String getMetricValue() {
            return metricValue;
        }
    }
