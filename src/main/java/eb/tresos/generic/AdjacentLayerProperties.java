/*
 * Reads each module's adjacent-layer settings from ECU properties whose keys are built as
 * "<module>.AdjacentLayerConfig.<parts joined by dots>". The constructor walks the modules of the
 * given EcuConfigBase. It keeps one AdjacentLayerProperty per module that defines a
 * ModuleConfigName. Each property holds an upper and a lower Layer. A Layer answers If/Tp service
 * support, Required/Provided feature support and supported-module checks. It reads these on each
 * call through the enclosing property's getProperty. Enum lookups fall back to Unsupported through
 * getEnumValue.
 */
package eb.tresos.generic;

import eb.tresos.EcuC.EcuConfigBase;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjacentLayerProperties {

    EcuConfigBase ecuConfig;
    /**
     * A LinkedHashMap keeps entries in the order getModuleNames returned the modules, so iterating
     * getProperties follows that order.
     */
    Map<String, AdjacentLayerProperty> adjacentLayerProperties = new LinkedHashMap<>();

    public enum Layertype {
        UpperLayer,
        LowerLayer;
    }

    public enum HandleIDPolicyVersion {
        AUTOSAR40,
        AUTOSAR32;
    }

    public enum SupportState {
        Optional,
        Mandatory,
        Unsupported;
    }

    public AdjacentLayerProperties(EcuConfigBase ecuConfig) {
        this.ecuConfig = ecuConfig;

        for (String moduleName : ecuConfig.getModuleNames()) {
            String moduleConfigName =
                ecuConfig.getEcuProperty(moduleName + ".AdjacentLayerConfig.ModuleConfigName");
            // Modules without a ModuleConfigName property get no entry at all.
            if (moduleConfigName != null) {
                adjacentLayerProperties.put(moduleName, new AdjacentLayerProperty(ecuConfig, moduleName));
            }
        }
    }

    public Map<String, AdjacentLayerProperty> getProperties() {

        // Returns the map itself, not a copy, so changes made by callers show up in this object.
        return adjacentLayerProperties;
    }

    public class AdjacentLayerProperty {

        String moduleName;
        public Layer UpperLayer, LowerLayer;

        public String ModuleName() {
            return moduleName;
        }

        /* Returns: AUTOSAR40 or AUTOSAR32 */
        HandleIDPolicyVersion getHandleIDPolicyVersion() {
            // Unlike the other lookups, this has no fallback. A missing property makes valueOf
            // throw NullPointerException, and any text other than AUTOSAR40 or AUTOSAR32 throws
            // IllegalArgumentException.
            return HandleIDPolicyVersion.valueOf(getProperty("HandleIDPolicyVersion"));
        }

        public class Layer {
            String layerId;
            public Layertype type;
            public ApiProperties If, Tp;
            public FeatureAbstract Required, Provided;
            Layer(Layertype type) {
                this.type = type;
                // layerId becomes one key segment of every lookup this layer makes.
                layerId = (type == Layertype.UpperLayer) ? "ForUpperLayer" : "ForLowerLayer";
                If = new ApiProperties("If");
                Tp = new ApiProperties("Tp");

                Required = new FeatureAbstract("Required");
                Provided = new FeatureAbstract("Provided");
            }

            public class ApiProperties {
                String apiId;
                ApiProperties(String apiId) { this.apiId = apiId; }
                public SupportState getSupport() {
                    // For module "CanIf", the Tp API of the upper layer reads
                    // "CanIf.AdjacentLayerConfig.LayerServiceSupport.V1.Tp.ForUpperLayer". An
                    // absent or unknown value yields Unsupported.
                    return getEnumValue(SupportState.class,
                        getProperty("LayerServiceSupport.V1", apiId, layerId),
                        SupportState.Unsupported);
                }
            }

            public boolean isModuleSupported(String module) {
                // A missing list means no module is supported.
                String modulesString = getProperty("LayerSupportList.V1", layerId);
                if (modulesString == null) return false;
                // An empty list accepts every module except the one this property describes.
                if (modulesString.isEmpty()) {
                    return (!module.equals(moduleName));
                }
                // Entries are compared exactly, without trimming, so a list "A, B" holds " B" and
                // does not match "B".
                for (String moduleString : modulesString.split(",")) {
                    if (module.equals(moduleString)) {
                        return true;
                    }
                }
                return false;
            }

            public class FeatureAbstract {
                String featureType;
                FeatureAbstract(String type) { featureType = type; }
                private SupportState getFeature(String name) {
                    // For example, Required with IfTxConfirmation on the upper layer reads
                    // "<module>.AdjacentLayerConfig.RequiredApiFeature.V1.ForUpperLayer.IfTxConfirmation".
                    return getEnumValue(SupportState.class, getProperty(featureType + "ApiFeature.V1", layerId, name), SupportState.Unsupported);
                }
                public SupportState getIfCancelTransmit() { return getFeature("IfCancelTransmit"); }
                public SupportState getIfTxConfirmation() { return getFeature("IfTxConfirmation"); }
                public SupportState getIfTriggertransmit() { return getFeature("IfTriggerTransmit"); }
                public SupportState getTpTxConfirmation() { return getFeature("TpTxConfirmation"); }
                public SupportState getTpCancelReceive() { return getFeature("TpCancelReceive"); }
                public SupportState getTpCancelTransmit() { return getFeature("TpCancelTransmit"); }
                public SupportState getTpChangeParameter() { return getFeature("TpChangeParameter"); }
                public SupportState getSoConModeChg() { return getFeature("SoConModeChg"); }
                public SupportState getLocalIpAddrAssignmentChg() { return getFeature("LocalIpAddrAssignmentChg"); }
            }

        }

        AdjacentLayerProperty(EcuConfigBase ecuConfig, String moduleName) {
            this.moduleName = moduleName;
            // Both layers are built here, but no property is read until one of their getters is
            // called.
            UpperLayer = new Layer(Layertype.UpperLayer);
            LowerLayer = new Layer(Layertype.LowerLayer);
        }

        private String getProperty(String ... id) {
            // Uses the ecuConfig field of the enclosing AdjacentLayerProperties and prefixes this
            // property's module name to the dot-joined ids.
            return ecuConfig.getEcuProperty(moduleName + ".AdjacentLayerConfig." + String.join(".", id));

        }


        @Override
        public String toString() { return moduleName; }
    }

    /**
     * Returns def when the text is null, and also when Enum.valueOf throws for any reason, such as
     * a name that matches no constant.
     */
    private <T extends Enum<T>> T getEnumValue(Class<T> t, String stringValue, T def) {

        if(stringValue == null) return def;

        try {
            return Enum.valueOf(t, stringValue);
        } catch(Exception e) {
            return def;
        }

    }
}
