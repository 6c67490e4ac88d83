/*
 * Holds per-chain serialization filters and applies them together with those on a JsonSerializer:
 * for each check or transform, the serializer's own list runs first, then this chain's list.
 * addFilter sorts a filter into lists by the interfaces it implements, and the lists are created
 * on first use. processValue may first turn numbers and booleans into strings, then passes the
 * value through key filters and context processors in turn.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class SerializeFilterChain {

    /**
     * Each list stays null until its getter first creates it; the apply and process methods treat
     * null as no filters.
     */
    public List<NameFilter>       nameFilters       = null;
    public List<ValueFilter>      valueFilters      = null;
    public List<PropertyFilter>   propertyFilters   = null;
    public List<KeyFilter>        keyFilters        = null;
    public List<BeforeFilter>     beforeFilters     = null;
    public List<LabelFilter>      labelFilters      = null;
    public List<ValueProcessor>   valueProcessors   = null;
    public List<ContextProcessor> contextProcessors = null;

    /**
     * True only until any getter creates its list; after that it stays false, even if that list
     * holds nothing.
     */
    public boolean      listsEmpty       = true;

    
    public void addFilter(SerializeFilter filter) {
        if (filter == null) {
            return;
        }
        
        // The checks are independent ifs, so a filter implementing several interfaces lands in
        // each matching list. Lists follow the getter used, not its name: a ValueProcessor goes
        // into valueProcessors through getBeforeFilters, and a ContextProcessor goes into
        // contextProcessors through getValueProcessors.
        if (filter instanceof LabelFilter) {
            this.getLabelFilters().add((LabelFilter) filter);
        }
        
        if (filter instanceof BeforeFilter) {
            this.getBeforeFilterList().add((BeforeFilter) filter);
        }

        if (filter instanceof KeyFilter) {
            this.getKeyFilters().add((KeyFilter) filter);
        }
        
        if (filter instanceof ContextProcessor) {
            this.getValueProcessors().add((ContextProcessor) filter);
        }
        
        if (filter instanceof PropertyFilter) {
            this.getPropertyFilters().add((PropertyFilter) filter);
        }
        
        if (filter instanceof NameFilter) {
            this.getNameFilters().add((NameFilter) filter);
        }
        
        if (filter instanceof ValueFilter) {
            this.getValueFilters().add((ValueFilter) filter);
        }
        
        if (filter instanceof ValueProcessor) {
            this.getBeforeFilters().add((ValueProcessor) filter);
        }
    }
    
    /**
     * Returns false as soon as any filter rejects the property, checking the serializer's filters
     * before this chain's. It returns true when every filter accepts or none exist. With one
     * serializer filter accepting and one chain filter rejecting, the result is false; with no
     * filters at all, it is true.
     */
    public boolean applyPropertyFilters(
                                           JsonSerializer serializer,
                                           Object object,
                                           String propertyName,
                                           Object propertyValue) {
        if (serializer.propertyFilters != null) {
            for (PropertyFilter propertyFilter : serializer.propertyFilters) {
                if (!propertyFilter.apply(object, propertyName, propertyValue)) { // 先校验全局的Filter
                    return false;
                }
            }
        }

        if (propertyFilters != null) {
        	for (PropertyFilter propertyFilter : propertyFilters) {
	            if (!propertyFilter.apply(object, propertyName, propertyValue)) { // 内部的Filter
	            	return false;
	            }
        	}
        }
        return true;
    }

    /**
     * Same rule for labels: the first rejecting filter, the serializer's before the chain's, gives
     * false; otherwise the result is true.
     */
    public boolean applyLabelFilters(JsonSerializer serializer, Object object,
                                          String label) {
        if (serializer.labelFilters != null) {
            for (LabelFilter labelFilter : serializer.labelFilters) {
                if (!labelFilter.apply(serializer, object, label)) {
                    return false;
                }
            }
        }

        if (labelFilters != null) {
	        for (LabelFilter labelFilter : labelFilters) {
	            if (!labelFilter.apply(serializer, object, label)) {
	                return false;
	            }
	        }
        }

        return true;
    }

    public List<ValueFilter> getValueFilters() {
        if (valueFilters == null) {
            valueFilters = new ArrayList<ValueFilter>();
            listsEmpty = false;
        }

        return valueFilters;
    }

    public List<NameFilter> getNameFilters() {
        if (nameFilters == null) {
            nameFilters = new ArrayList<NameFilter>();
            listsEmpty = false;
        }
        return nameFilters;
    }

    public List<ContextProcessor> getValueProcessors() {
        if (contextProcessors == null) {
            contextProcessors = new ArrayList<ContextProcessor>();
            listsEmpty = false;
        }

        return contextProcessors;
    }

    public List<ValueProcessor> getBeforeFilters() {
        if (valueProcessors == null) {
            valueProcessors = new ArrayList<ValueProcessor>();
            listsEmpty = false;
        }
        return valueProcessors;
    }

    public List<BeforeFilter> getBeforeFilterList() {
        if (beforeFilters == null) {
            beforeFilters = new ArrayList<BeforeFilter>();
            listsEmpty = false;
        }
        return beforeFilters;
    }

    public List<PropertyFilter> getPropertyFilters() {
        if (propertyFilters == null) {
            propertyFilters = new ArrayList<PropertyFilter>();
            listsEmpty = false;
        }
        
        return propertyFilters;
    }

    public List<LabelFilter> getLabelFilters() {
        if (labelFilters == null) {
            labelFilters = new ArrayList<LabelFilter>();
            listsEmpty = false;
        }
        return labelFilters;
    }

    public List<KeyFilter> getKeyFilters() {
        if (keyFilters == null) {
            keyFilters = new ArrayList<KeyFilter>();
            listsEmpty = false;
        }
        return keyFilters;
    }

    /**
     * Runs the BeforeFilter lists over the key, the serializer's first and then this chain's. Each
     * filter receives the key the previous one returned, while the value stays unchanged. If the
     * first filter turns "id" into "userId", the next sees "userId"; with no filters, the key
     * comes back as given.
     */
    public String applyKeyFilters(JsonSerializer serializer, Object object,
                                       String key, Object value) {
        if (serializer.beforeFilters != null) {
            for (BeforeFilter preFilter : serializer.beforeFilters) {
                key = preFilter.process(object, key, value);
            }
        }

        if (beforeFilters != null) {
        	for (BeforeFilter preFilter : beforeFilters) {
                key = preFilter.process(object, key, value);
            }
        }
        return key;
    }


    /**
     * Returns the value to write after conversion, then key filters, then context processors; each
     * stage feeds the next, so later stages see the converted value.
     */
    public Object processValue(
                                      JsonSerializer serializer,
                                      PropertyGetter propertyGetter,
                                      Object object,
                                      String key,
                                      Object propertyValue, int features) {
        if (propertyValue != null) {
            boolean converted = false;
            // String conversion applies when WriteNonStringValueAsString is enabled in the
            // writer's features or the features argument, or is set in the getter's own features
            // mask.
            if (SerializerFeature.isEnabled(serializer.writer.features, features, SerializerFeature.WriteNonStringValueAsString)
                    || (propertyGetter != null && (propertyGetter.getFeatures() & SerializerFeature.WriteNonStringValueAsString.mask) != 0)) {
                String format = null;
                boolean writeAsString =
                        ((propertyValue instanceof Number) || (propertyValue instanceof Boolean));

                if (writeAsString) {
                    // Only a Number with a getter can take a format; a Boolean or an unformatted
                    // Number uses toString. With format "0.00", 3.14159 becomes "3.14"; true
                    // becomes "true"; 42 without a format becomes "42".
                    if (propertyValue instanceof Number && propertyGetter != null) {
                        format = propertyGetter.getFormat();
                    }
                    if (format != null) {
                        DecimalFormat decimalFormat = new DecimalFormat(format);
                        propertyValue = decimalFormat.format(propertyValue);
                    } else {
                        propertyValue = propertyValue.toString();
                    }
                    converted = true;
                }
            }

            // A getter marked as a JSON string has its value cast to String and handed to parse,
            // so a non-String value here throws ClassCastException; this step is skipped when the
            // value was just converted.
            if (!converted && propertyGetter != null && propertyGetter.isJsonString()) {
                propertyValue = com.alibaba.fastjson.a.parse((String) propertyValue);
            }
        }
        // The filters from here on also run for a null value, since they sit outside the null
        // check.
        if (serializer.keyFilters != null) {
            for (KeyFilter propertyPreFilter : serializer.keyFilters) {
                propertyValue = propertyPreFilter.process(object, key,
                                                       propertyValue);
            }
        }

        if (this.keyFilters != null) {
        	for (KeyFilter propertyPreFilter : keyFilters) {
                propertyValue = propertyPreFilter.process(object, key, propertyValue);
            }
        }

        // Context processors also receive the getter, which may be null.
        if (serializer.contextProcessors != null) {
            for (ContextProcessor propertyProcessor : serializer.contextProcessors) {
                propertyValue = propertyProcessor.process(propertyGetter, object, key,
                                                    propertyValue);
            }
        }

        if (this.contextProcessors != null) {
            for (ContextProcessor propertyProcessor : contextProcessors) {
                propertyValue = propertyProcessor.process(propertyGetter, object, key,
                                                    propertyValue);
            }
        }
        return propertyValue;
    }

}
