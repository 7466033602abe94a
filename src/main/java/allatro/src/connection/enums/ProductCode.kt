/*
 * Maps single bytes to named product codes and back. Each constant carries one byte, and a lazily
 * built map from byte to constant serves both get operators. The string form decodes hex first and
 * looks up only the first byte. Unknown bytes resolve to INVALID, and toString turns a constant
 * back into hex text.
 */
package allatro.src.connection.enums

import java.util.concurrent.ConcurrentHashMap

import allatro.src.connection.bluetooth.own.ByteOperations

enum class ProductCode(val value:Byte) {
		ONE_RISTRETTO(0x01),
		ONE_ESPRESSO(0x02),
		ONE_COFFEE(0x03),
		ONE_CAPPUCCINO(0x04),
		ONE_MILKCOFFEE(0x05),
		ONE_MACCHIATO(0x06),
		ONE_LATTE_MACCHIATO(0x07),
		ONE_MILK_FOAM_PORTION(0x08),
		MILK_FOAM_PERMANENT(0x09),
		ONE_MILK_PORTION(0x0a),
		MILK_PERMANENT(0x0b),
		ONE_POT(0x0c),
		ONE_HOTWATER_PORTION(0x0d),
		HOTWATER_PERMANENT(0x0e),
		POWDER_PRODUCT(0x0f),
		ONE_STEAM_PORTION(0x10),
		TWO_RISTRETTI(0x11),
		TWO_ESPRESSI(0x12),
		TWO_COFFEE(0x13),
		TWO_CAPPUCCINI(0x14),
		TWO_MILKCOFFEE(0x15),
		TWO_MACCHIATI(0x16),
		TWO_LATTE_MACCHIATI(0x17),
		TWO_MILK_FOAM_PORTION(0x18),
		STEAM_PERMANENT(0x19),
		TWO_PORTION_MILK(0x1a),
	
		ONE_CAFE_BARISTA(0x28),
		ONE_BARISTA_LUNGO(0x29),
		ONE_CORTADO(0x2b),
		
		ONE_HOTWATER_GREEN_TEA(0x2d),
		ONE_FLAT_WHITE(0x2e),
		ONE_COFFEE_SPECIAL(0x2f),

		TWO_ESPRESSI_DOPIO(0x30),
		TWO_ESPRESSO_STROKES(0x31),
		ONE_ESPRESSO_BIG(0x32),
		ONE_COFFEE_BIG(0x33),
		ONE_CAPPUCCINO_BIG(0x34),
		ONE_MILKCOFFEE_BIG(0x35),
		TWO_COFFEE_STROKES(0x36),
		ONE_LATTEE_MACCHIATO_BIG(0x37),
		TWO_CAFE_BARISTA(0x38),
		TWO_BARISTA_LUNGO(0x39),
		ONE_MILK_PORTION_BIG(0x3a),
		TWO_CORTADO(0x3b),
		ONE_POT_BIG(0x3c),
		ONE_HOTWATER_BIG(0x3d),
		TWO_FLAT_WHITE(0x3e),
		TWO_COFFEE_SPECIAL(0x3f),
	
		/**
		 * 0xff does not fit a signed Byte literal, so it is converted with toByte();
		 * get(0xff.toByte()) then finds this constant through the map like any other.
		 */
		INVALID(0xff.toByte());
		
		override fun toString():String {
			return (ByteOperations.byteToHexString(value))
		}

		companion object {
			private var productCodeMapping:ConcurrentHashMap<Byte,ProductCode>? = null

			/**
			 * The map is filled from every constant on the first call only and reused afterwards;
			 * a byte shared by two constants would keep the one declared later.
			 */
			operator fun get(value:Byte):ProductCode {
				if (productCodeMapping == null) {
					productCodeMapping = ConcurrentHashMap()
					for (p in values()) {
						productCodeMapping!!.put(p.value, p)
					}
				}

				val res:ProductCode? = productCodeMapping?.get(value)

				if(res != null) {
					return res
				} else {
					return INVALID
				}
			}

			operator fun get(value:String):ProductCode {
				val bytes = ByteOperations.hexStringToByteArray(value)
				// An empty decode yields INVALID instead of indexing bytes[0]; any bytes after the
				// first are ignored.
				return if (bytes.isNotEmpty()) this.get(bytes[0]) else INVALID
			}
		}

}
