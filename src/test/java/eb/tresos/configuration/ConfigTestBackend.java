/*
 * Declares the backend's configuration purely as fields: ConfigValue* values inside nested
 * ConfigValueRecord classes, with annotations giving defaults, enum types, names, descriptions and
 * the map key. Loading follows the field names as memento path segments, for example
 * general/rows/1/Row/name/V, and value fields end in V.
 */
package eb.tresos.configuration;

import eb.tresos.configuration.annotation.ConfigValueDefault;
import eb.tresos.configuration.annotation.ConfigValueEnumType;
import eb.tresos.configuration.annotation.Description;
import eb.tresos.configuration.annotation.LongName;
import eb.tresos.configuration.annotation.ShortName;
import eb.tresos.generic.Project;

/** A backend declaring one value of each kind, a record with a list inside, a map and a tab record. */
@LongName(longName = "Test configuration")
class ConfigTestBackend extends GenericConfigurableBackend {
	enum Mode { SLOW, FAST }

	/**
	 * Has no ConfigValueEnumType, so mode2 must take Mode from this type argument.
	 */
	static class ModeValue extends ConfigValueEnum<Mode> {
	}

	/**
	 * Null until the test sets it. getProjectRelativePath needs it.
	 */
	Project project;

	@Override
	public Project getProject() {
		return project;
	}

	class General extends ConfigValueRecord {
		@ShortName(name = "Names") @LongName(longName = "Channel names") @Description(desc = "Comma separated")
		@ConfigValueDefault(_string = "a,b") ConfigValueString names;
		@ConfigValueDefault(_int = 16) ConfigValueInteger count;
		@ConfigValueDefault(_long = 5000000000L) ConfigValueLong big;
		@ConfigValueDefault(_double = 0.5) ConfigValueDouble ratio;
		@ConfigValueDefault(_boolean = true) ConfigValueBoolean flag;
		/**
		 * The default "fast" still loads as FAST, because enum matching ignores case.
		 */
		@ConfigValueEnumType(type = Mode.class) @ConfigValueDefault(_string = "fast") ConfigValueEnum<Mode> mode;
		ModeValue mode2;
		@ConfigValueDefault(_string = "/AUTOSAR/Pkg") ConfigValueArPath pkg;
		ConfigValuePath file;
		ConfigValueCombo month;
		/**
		 * Deprecated values are reported as not visible.
		 */
		@Deprecated ConfigValueString old;
		Rows rows;

		/**
		 * Elements sit in the memento under their index, then Row, then the field name.
		 */
		class Rows extends ConfigValueList<Rows.Row> {
			class Row extends ConfigValueRecord {
				ConfigValueString name;
				@ConfigValueDefault(_int = 1) ConfigValueInteger size;
			}
		}
	}

	/**
	 * The record field id supplies each entry's key, so things.get("k1") finds the entry loaded
	 * with id k1.
	 */
	@ConfigValueMap.Key(key = "id")
	class Things extends ConfigValueMap<String, ConfigValueString, Things.Thing> {
		class Thing extends ConfigValueRecord {
			ConfigValueString id;
			ConfigValueDouble weight;
		}
	}

	/**
	 * Each record field is a tab, stored without an index, for example tabs/lin/baud.
	 */
	class Tabs extends ConfigValueTabRecord {
		class Can extends ConfigValueRecord {
			@ConfigValueDefault(_int = 500) ConfigValueInteger baud;
		}

		class Lin extends ConfigValueRecord {
			@ConfigValueDefault(_int = 19200) ConfigValueInteger baud;
		}

		Can can;
		Lin lin;
	}

	@LongName(longName = "General values") @Description(desc = "General settings") General general;
	Things things;
	Tabs tabs;
}
