/*
 * Wraps an XmlResourceParser while vector attributes are read, returning each float attribute only
 * when the current tag declares it. It ORs every TypedArray's changing-configuration flags into
 * one mask that grows across calls to readFloat or addChangingConfigurations. Equality and hashing
 * use only the parser and that mask.
 */
package vector.parser

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import holders.ValueHolder

class AndroidVectorParser(
    @JvmField
    val parser: XmlResourceParser
) {
    /**
     * Scratch holder with its float array allocated up front; equals and hashCode ignore it.
     */
    @JvmField
    val valueBuffer = ValueHolder(28).apply { floats = FloatArray(64) }

    @JvmField
    var changingConfigs: Int = 0

    /**
     * When the attribute is absent, returns defaultValue without reading sa, but sa's
     * configuration flags are merged in either case.
     */
    fun readFloat(sa: TypedArray, name: String, index: Int, defaultValue: Float): Float {
        return (if (androidx.core.content.res.TypedArrayUtils.hasAttribute(parser, name)) sa.getFloat(index, defaultValue)
        else defaultValue).also { addChangingConfigurations(sa.changingConfigurations) }
    }

    fun addChangingConfigurations(update: Int) {
        // OR keeps earlier flags: 0b01 then 0b10 gives 0b11, and repeating a flag changes nothing.
        changingConfigs = changingConfigs or update
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if (parser != other.parser) return false
        if (changingConfigs != other.changingConfigs) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal instances hash alike.
        return parser.hashCode() * 31 + changingConfigs
    }

    override fun toString(): String {
        val builder = StringBuilder("AndroidVectorParser(xmlParser=")
            .append(parser)
            .append(", config=")
        return a_2.q(builder, changingConfigs, ')')
    }
}
