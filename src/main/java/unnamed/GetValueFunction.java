/*
 * Script function named "getValue" that takes exactly two arguments and evaluates both; it looks
 * up the first, as a string key, in the variable store and returns the stored string, or the
 * evaluated second argument when the store gives back null.
 */
package unnamed;

import java.util.List;

public final class GetValueFunction extends BaseFunction {
    public final VariableStore variableStore;

    public GetValueFunction(RuntimeContext runtimeContext, String key, VariableStore variableStore) {
        super("getValue");
        this.variableStore = variableStore;
    }

    @Override
    public final Value execute(Interpreter interpreter, List args) {
        ArgumentValidator.checkArity("getValue", 2, args);
        Value key = interpreter.evaluate((Value) args.get(0));
        Value defaultValue = interpreter.evaluate((Value) args.get(1));

        String keyString = key.asString();
        String result = this.variableStore.get(keyString);

        // A stored empty string still counts as found; only null falls back to the default.
        return (result != null ? new StringValue(result) : defaultValue);
    }
}
