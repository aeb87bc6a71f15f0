/*
 * Maps a configuration string onto a constant of enum V and offers every constant's name in a
 * combo box. Both loading and defaults go through a case-insensitive name search. The enum class
 * comes from a ConfigValueEnumType annotation or else from the subclass's generic type argument.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTComboBox;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import eb.tresos.configuration.annotation.ConfigValueEnumType;

import java.lang.reflect.ParameterizedType;

import org.eclipse.swt.widgets.Composite;

public class ConfigValueEnum<V extends Enum<V>> extends ConfigValuePrimitive<V> {
    @Override
    protected V load(String stringValue) {
        return getEnumValue(stringValue);
    }

    @Override
    protected String getType() {
        return "String";
    }

    @Override
    protected V getDefault() {
        return getEnumValue(getStringDefault());
    }

    @Override
    protected ISWTWidgetElement doCreateValueControl(String argMementoId,
            String widgetId, Composite parent, WidgetFactory factory) {
        // The combo is also kept in widget, which doSetDefault later casts back to SWTComboBox.
        widget = factory.createCombo(parent, widgetId, argMementoId, WidgetFactory.TextFormat.TEXT,
               getEnumValues());
        return widget;
    }

    @Override
    protected void doSetDefault() {
        ((SWTComboBox) widget).getController().doSetValue(getDefault() == null ? null : getDefault().name());
    }

    private String[] getEnumValues() {
        V[] constants = getEnumClass().getEnumConstants();
        String[] values = new String[constants.length];
        for (int i = 0; i < constants.length; i++) {
            values[i] = constants[i].name();
        }
        return values;
    }

    /**
     * Linear case-insensitive search: "red" matches RED, while null or an unknown name matches
     * nothing and yields null.
     */
    private V getEnumValue(String stringValue) {
        Class<V> enumClass = getEnumClass();
        for (V val : enumClass.getEnumConstants()) {
            if (val.name().equalsIgnoreCase(stringValue)) {
                return val;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Class<V> getEnumClass() {
        final ConfigValueEnumType annotation = getAnnotation(ConfigValueEnumType.class);
        if (annotation != null) {
            return (Class<V>)annotation.type();
        }

        // This fallback requires a concrete subclass such as one extending ConfigValueEnum<Color>;
        // otherwise the generic superclass is not a ParameterizedType and the cast throws
        // ClassCastException.
        return (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];
    }
}
