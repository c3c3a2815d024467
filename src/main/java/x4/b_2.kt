package x4

/** Gson's SerializedName under the name its callers use. */
typealias b_2 = com.google.gson.annotations.SerializedName
