/*
 * Runs a three-argument query against the service host's database as a Callable, so it can be
 * submitted to an executor.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ServiceCallTask implements Callable {
    public final ServiceHost host;
    public final String first;
    public final String second;
    public final String third;

    public ServiceCallTask(ServiceHost serviceHost, String first, String second, String third) {
        this.host = serviceHost;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object call() throws Exception {
        ServiceHost serviceHost = this.host;
        // The data store is made ready before the database is taken from it and queried.
        ServiceHost.dataStoreOf(serviceHost).ensureReady();
        return ServiceHost.dataStoreOf(serviceHost).getDatabase().query(this.first, this.second, this.third);
    }
}
