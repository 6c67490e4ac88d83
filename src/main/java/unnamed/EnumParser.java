/*
 * Deserializes a value through a static factory: the JSON is parsed as the method's first
 * parameter type, and the result is passed to the method.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class EnumParser implements Deserializer {
    public final Method method;
    public final Class paramType;
    /**
     * The method must declare at least one parameter.
     */
    public EnumParser(Method method) {
        this.method = method;
        paramType = method.getParameterTypes()[0];
    }
    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(JsonParser parser, Type type, Object fieldName) {
        Object param = parser.parseObject(paramType);
        try {
            // A null receiver requires a static method; reflection failures become a
            // JSONException.
            return (T) method.invoke(null, param);
        } catch (IllegalAccessException e) {
            throw new JSONException("parse enum error", e);
        } catch (InvocationTargetException e) {
            throw new JSONException("parse enum error", e);
        }
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
