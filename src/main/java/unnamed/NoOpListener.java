/*
 * ValueListener whose onValue ignores every int it is given.
 */
package unnamed;

public class NoOpListener implements ValueListener {
    @Override
    public void onValue(int i) {
    }
}
