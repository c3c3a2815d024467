/*
 * Cable diameter options, each holding an imperial fraction and a metric figure as text, with
 * fixed unit suffixes and a stored index number.
 */
package com.welsafen.softwaresolutions.link.utils;

enum  DrainCleanerToolParameterUtils$CableDiameterEnum{
        OPTION_1 (0,"5/8","16"),
        OPTION_2 (1,"3/4","20"),
        OPTION_3 (2,"11/16","17"),
        OPTION_4 (6,"1/4","6"),
        OPTION_5 (8,"5/16","8");

        private String imperialValue;
        private String imperialUnit;
        private String metricValue;
        private String metricUnit;
        /**
         * The stored index is independent of the ordinal and not contiguous: OPTION_4 has ordinal
         * 3 but index 6.
         */
        final int cableDiameterIndex;
        DrainCleanerToolParameterUtils$CableDiameterEnum(int cableDiameterIndex, String imperialValue, String metricValue) {
            this.cableDiameterIndex =  cableDiameterIndex;
            this.imperialValue = imperialValue;
            // The units start with a space so that value plus unit reads directly, e.g. "5/8" + "
            // in" gives "5/8 in" and "16" + " mm" gives "16 mm".
            this.imperialUnit = " in";
            this.metricValue = metricValue;
            this.metricUnit = " mm";
        }

        public int getCableDiameterIndex() {
            return cableDiameterIndex;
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
