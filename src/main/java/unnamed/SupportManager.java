package unnamed;

import android.app.Application;

import com.pelnemex.common.logger.Logger;

/**
 * The support module (feedback, update checks and collections): it is set up with the
 * application and the product id once the user agrees to the privacy policy.
 */
public class SupportManager {

    /**
     * Eagerly built single instance; attachApplication returns it so calls can chain.
     */
    private static final SupportManager INSTANCE = new SupportManager();

    private Application application;

    public static SupportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before init, which reads the application's package name.
     */
    public SupportManager attachApplication(Application application) {
        this.application = application;
        return this;
    }

    public void init(String proId) {
        Logger.d("SupportManager", "init, proId: " + proId + ", application: " + application.getPackageName());
    }
}
