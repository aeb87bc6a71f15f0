// Stand-in for EB tresos Studio's IAutosarConstants (not served): AUTOSAR type names.
package dreisoft.tresos.datamodel2.asc.attribute;

public interface IAutosarConstants {
	String TYPE_DATA_MODULE_CONFIGURATION = "ECUC-MODULE-CONFIGURATION-VALUES";
}
