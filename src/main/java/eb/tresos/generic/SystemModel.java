/*
 * Gives read access to the AUTOSAR system model through an existing context. Root, system, ECU
 * instance and log all come from that context. Entity lookups by type or AUTOSAR path go through
 * `DataModelAccess`, starting at that root. `AdminData` rebuilds nested special-data groups from
 * custom attribute names on one element.
 */
package eb.tresos.generic;

import com.welnovik.asr.generic.Log;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemModel {
    /**
     * Every query starts from this context's AUTOSAR root, so results follow whatever root the
     * context reports at call time.
     */
    GenericAbstractContext<?> context;

    SystemModel(GenericAbstractContext<?> context) {
        this.context = context;
    }

    public IAUTOSAR getAutosarRoot() {
        return context.getAutosarRoot();
    }

    public ISystem getSystem() {
        return context.getSystem();
    }

    public IEcuInstance getEcuInstance() {
        return context.getEcuInstance();
    }

    public Log Log() {
        return context.Log();
    }

    public <T extends IEntity> Set<T> getEntitiesByType(Class<T> ifc) {
        return DataModelAccess.getEntitiesByType(getAutosarRoot(), ifc);
    }

    public IEntity getEntityByASPath(String path) {
        return DataModelAccess.getEntityByASPath(getAutosarRoot(), path);
    }

    public <T extends IEntity> T getEntityByASPath(String path, Class<T> ifc) {
        // Unchecked cast of the entity `DataModelAccess` returns for the typed lookup.
        return (T) DataModelAccess.getEntityByASPath(getAutosarRoot(), ifc, path);
    }
    
    public AdminData getAdminData(IEntity element) {
        return new AdminData(element);
    }
    
    // custom attribute name: AdminDataSd.<sdgGid><sdgIndex>.<sdGid><sdIndex>
    final static Pattern AdminDataPattern = Pattern.compile("AdminDataSd\\.([\\w_]+?)([0-9]+)\\.([\\w_]+?)([0-9]+)");
    /**
     * Parses attribute names of the form `AdminDataSd.<gid><idx>.<gid><idx>`. Each gid is the
     * shortest prefix that lets the trailing digit run end at the dot or string end. For example,
     * "AdminDataSd.Info2.Key10" gives group "Info" index 2 and entry "Key" index 10, and "A1B2"
     * splits as gid "A1B", index 2.
     */
    public class AdminData {
        /**
         * Group gid maps to index, then to SDG, with both levels keeping the order in which
         * attributes were first seen.
         */
        Map<String, Map<Integer, SDG>> Sdgs = new LinkedHashMap<>(); 
        AdminData(IEntity element) {
            List<String> names = element.getCustomAttributeNames();
            for (String name : names) {
                Matcher m = AdminDataPattern.matcher(name);
                if (m.matches()) {
                    String SdgGid = m.group(1);
                    // A digit run outside int range makes `parseInt` throw
                    // `NumberFormatException`, which aborts construction.
                    Integer SdgIdx = Integer.parseInt(m.group(2));
                    String SdGid = m.group(3);
                    Integer SdIdx = Integer.parseInt(m.group(4));
                    String value = element.getCustomAttribute(name);
                    Map<Integer, SDG> sdgInstances = Sdgs.get(SdgGid);
                    // The inner map and the SDG are created on first occurrence, so later
                    // attributes with the same group gid and index add to the same SDG.
                    if (sdgInstances == null) {
                        sdgInstances = new LinkedHashMap<>();
                        Sdgs.put(SdgGid, sdgInstances);
                    }
                    SDG sdg = sdgInstances.get(SdgIdx);
                    if (sdg == null) {
                        sdg = new SDG(SdgGid);
                        sdgInstances.put(SdgIdx, sdg);
                    }
                    sdg.addSd(SdGid, SdIdx, value);
                }
            }
        }
        public class SDG {
            public final String gid;
            Map<String, Map<Integer, SD>> SDs = new LinkedHashMap<>();
            SDG(String gid) {
                this.gid = gid;
            }
            public class SD {
                public final String gid, value;
                public SD(String gid, String value) {
                    this.gid = gid;
                    this.value = value;
                }                
            }
            void addSd(String SdGid, Integer sdIdx, String value) {
                Map<Integer, SD> sdInstances = SDs.get(SdGid);
                if (sdInstances == null) {
                    sdInstances = new LinkedHashMap<>();
                    SDs.put(SdGid, sdInstances);
                }
                SD sd = sdInstances.get(sdIdx);
                // The first value for a gid and index pair is kept and later ones are ignored. For
                // example, "Key1" and "Key01" both parse to index 1, so only the first stays.
                if (sd == null) {
                    sd = new SD(SdGid, value);
                    sdInstances.put(sdIdx, sd);
                }
            }

            /**
             * Returns a fresh list in index insertion order, empty when the gid is unknown;
             * changing it does not touch the stored data.
             */
            public List<SD> getSds(String sdGID) {
                List<SD> sds = new ArrayList<>();
                Map<Integer, SD> sdInstances = SDs.get(sdGID);
                if (sdInstances != null) {
                    sds.addAll(sdInstances.values());
                }
                return sds;
            }
        }
        public List<SDG> getSdgs(String gid) {
            List<SDG> sdgs = new ArrayList<>();
            Map<Integer,SDG> sdgInstances = Sdgs.get(gid);
            if (sdgInstances != null) {
                sdgs.addAll(sdgInstances.values());
            }
            return sdgs;
        }
        /**
         * Flattens matching entries across all instances of the group, in group order and then
         * entry order.
         */
        public List<SDG.SD> getSds(String sdgGID, String sdGID) {
            List<SDG.SD> sds = new ArrayList<>();
            for (SDG sdg : getSdgs(sdgGID)) {
                sds.addAll(sdg.getSds(sdGID));
            }
            return sds;
        }
    }
    public String getPath(IEntity element) {
        return DataModelAccess.getASPath(element);
    }
}
