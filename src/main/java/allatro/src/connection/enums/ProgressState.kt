/*
 * Maps status bytes for drink preparation, maintenance steps and prompts onto named progress
 * states. Each constant holds its byte plus two ProductArgument references, current and max, which
 * default to ProductArgument.INVALID when only the byte is given. Every constant also keeps a
 * precomputed two-digit hex text. A lazily filled map from byte to constant backs the companion
 * get operator, which returns INVALID for any byte it does not know.
 */
package allatro.src.connection.enums

import java.util.concurrent.ConcurrentHashMap

import allatro.src.connection.enums.ProductArgument.*

/**
 * ENUM mit verschiedenen Fortschritten währen der Getränke-Zubereitung
 */
enum class ProgressState constructor(val value:Byte, val current:ProductArgument = ProductArgument.INVALID, val max:ProductArgument = ProductArgument.INVALID) {

	//Produktion
	STEAM_TIME(0x42.toByte()),

	STEAM_TEMPERATURE(0x43.toByte(),ACTUAL_MILK_FOAM_TIME_STEAM_TEMPERATURE_BYPASS_WATER_AMOUNT,MAX_MILK_FOAM_TIME_STEAM_TEMPERATURE_BYPASS_WATER_AMOUNT),

	HOTWATER_TEMPERATURE(0x40.toByte(),MAX_WATER_TEMPERATURE,MAX_WATER_TEMPERATURE),

	HOTWATER_VOLUME(0x41.toByte(),ACTUAL_WATER_VOLUME,MAX_WATER_VOLUME),

	COFFEE_BEAN_AMOUNT(0x39.toByte(),ACTUAL_COFFEE_STRENGTH,MAX_COFFEE_STRENGTH),

	COFFEE_WATER_AMOUNT(0x3c.toByte(),ACTUAL_WATER_VOLUME,MAX_WATER_VOLUME),

	COFFEE_NO_ADJUSTMENT(0x3d.toByte()),

	MILK_FOAM_BEAN_AMOUNT(0x31.toByte(),ACTUAL_COFFEE_STRENGTH,MAX_COFFEE_STRENGTH),

	MILK_FOAM_MILK_VOLUME(0x32.toByte(),ACTUAL_MILK_TIME,MAX_MILK_TIME),

	MILK_FOAM_PAUSE(0x33.toByte(),ACTUAL_PAUSE_TIME,MAX_PAUSE_TIME),

	MILK_FOAM_VOLUME(0x34.toByte(),ACTUAL_MILK_FOAM_TIME_STEAM_TEMPERATURE_BYPASS_WATER_AMOUNT,MAX_MILK_FOAM_TIME_STEAM_TEMPERATURE_BYPASS_WATER_AMOUNT),

	MILK_FOAM_WATER_VOLUME(0x37.toByte(),ACTUAL_WATER_VOLUME,MAX_WATER_VOLUME),

	MILK_FOAM_NO_ADJUSTMENT(0x38.toByte()),

	POPUP_WINDOW(0x30.toByte()),

	LAST_PROGRESS_STATE(0x49.toByte()),

	ENJOY(0x3E.toByte()),



	//reiner promt text	info und action
	WARNING(0xE1.toByte()),

	ACTION(0xE2.toByte()),

	INFO(0xE3.toByte()),

	FILTER_ERROR(0xE4.toByte()),

	FILTER_THANKS(0xE5.toByte()),

	TOO_HOT(0xE6.toByte()),

	//Info Codes
	ALARM( 0x0e ),

	INSERT_TRAY( 0x01 ),	//Setze die Abtropfschale ein

	FILL_WATERTANK( 0x02 ), //Fülle Wassertank auf und schließe ihn

	EMPTY_GROUNDS( 0x03 ),

	EMPTY_TRAY( 0x04 ),

	INSERT_GROUNDS_BOX( 0x08 ), //Schiebe die Geräteabdeckung nach rechts und setze den Satzbehälter ein

	CLOSE_NOZZLE_COVER( 0x09 ),	//Klappe die Auslaufabdeckung zu

	CLOSE_BEAN_COVER( 0x0a ),

	CLOSE_TAP( 0x0c ),

	OPEN_TAP( 0x0d ),

	CLOSE_POWDER_COVER( 0x0f ),

	ADD_POWDER_COFFEE( 0x10 ),

	FILLING_PROCESS( 0x11 ),	//Wasserbehälter wird gefüllt...

	SYSTEM_EMPTYING( 0x12 ),	//System wird geleert...

	ADD_BEANS( 0x13 ),

	NOT_ENOUGH_POWDER( 0x14 ), //Kaffee-Pulver nicht ausreichend

	WAITING( 0x15 ),

	REMOVE_WATERTANK( 0x16 ),

	MOUNT_SIRUP_CONTAINER( 0x17 ),

	REMOVE_SIRUP_CONTAINER( 0x18 ),

	STARTUP( 0x20 ),	//Phase nach dem Einschalten

	HEATING_UP( 0x21 ),

	SMART_ALERT( 0x19 ),

	RINSE_PROCESS( 0x23 ),	//Etwas Wasser geben...

	PLACE_CUP_FOR_COFFEE( 0x1e ),	//Tasse für Kaffee unterstellen

	PLACE_CUP_FOR_CLEANING( 0x1f ),

	GRINDER_SETTING_REQUEST( 0x4b ),

	WIFI_CONFIGURATION( 0xef.toByte() ),

	P_MODE( 0xff.toByte() ),

	AROMA_PRESELECT( 0xfe.toByte() ),

	DESCALIFY_START( 0x50 ),		

	DESCALIFY_MATERIALS( 0x51 ),

	DESCALIFY_EMPTY_TRAY( 0x52 ), 

	DESCALIFY_ADD_FLUID( 0x53 ),

	DESCALIFY_PROCESS( 0x54 ),

	DESCALIFY_RINSE_WATERTANK( 0x55 ),

	DESCALIFY_FINISH( 0x56 ),

	DESCALIFY_CONNECT_THE_MILK_TUBE( 0x5a ),

	FILTER_RINSE_START( 0x60 ),

	FILTER_RINSE_MATERIALS( 0x61 ),

	FILTER_RINSE_CHANGE( 0x62 ),

	FILTER_RINSE_PROCESS( 0x63 ),

	FILTER_RINSE_FINISH( 0x65 ),

	FILTER_RINSE_REMOVE_FILTER( 0x66 ),

	FILTER_RINSE_INSERT( 0x67 ),

	CLEANING_START( 0x70 ),

	CLEANING_MATERIALS( 0x71 ),

	CLEANING_EMPTY_TRAY( 0x72 ),

	CLEANING_PRESS_ROTARY( 0x73 ),

	CLEANING_PROCESS( 0x74 ),

	CLEANING_ADD_TABLET( 0x75 ),

	CLEANING_FINISH( 0x76 ),

	CAPPU_CLEAN_START( 0x90.toByte() ),

	CAPPU_CLEAN_MATERIALS( 0x91.toByte() ),

	CAPPU_CLEAN_ADD_CLEANER( 0x92.toByte() ),

	CAPPU_CLEAN_PROCESS( 0x93.toByte() ),

	CAPPU_CLEAN_ADD_WATER( 0x94.toByte() ),

	CAPPU_CLEAN_FINISH( 0x95.toByte() ),

	CAPPU_CLEAN_RINSE_PROCESS( 0x9a.toByte() ),

	INVALID(0x00);



	// Uppercase two-digit hex of the byte; Formatter treats a negative Byte as unsigned, so
	// 0xE1.toByte() (-31) gives "E1" and 0x0e gives "0E".
	val stringCodeValue:String = String.format("%02X", value)


	companion object {
		// Stays null until the first get call creates it; all later calls through the companion
		// reuse the same map.
		private var productCodeMapping:ConcurrentHashMap<Byte, ProgressState>? = null

		// Looks a byte up among all constants: for example 0x41 resolves to HOTWATER_VOLUME, 0x00
		// resolves to INVALID through the map itself, and an unlisted byte such as 0x05 falls
		// through to INVALID.
		operator fun get(value:Byte):ProgressState {
			if (productCodeMapping == null) {
				productCodeMapping = ConcurrentHashMap()
				// Every constant is inserted keyed by its byte, so a byte shared by two constants
				// would keep the one declared later.
				for (p in values()) {
					productCodeMapping!!.put(p.value, p)
				}
			}

			// The ?. read yields null for an absent key, and the branch below turns that null into
			// INVALID, so callers never receive null.
			val res:ProgressState? = productCodeMapping?.get(value)

			if(res != null) {
				return res
			} else {
				return INVALID
			}
		}
	}
}
