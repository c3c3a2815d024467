/*
 * Provides repositories for injection, one kind per type number given at construction. Each get()
 * call fetches the database helper from helperProvider, casts it to LinkDatabaseHelper and builds
 * a new repository around it; nothing is cached here. Several numbers lead to the same class: 1
 * and 9 give a ToolboxRepository, and 2, 8 and 10 give a LinkDatabaseHolder.
 */
package app.link.repository;

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;

import dagger.internal.Provider;

public final class RepositoryFactory implements Provider {
    /**
     * Supplies the database helper; its result must be a LinkDatabaseHelper, or the cast in get
     * throws ClassCastException.
     */
    public final DispatchingHandler helperProvider;
    /**
     * Selects the repository that get builds; each value from 0 to 10 has its own case.
     */
    public final int type;

    public RepositoryFactory(DispatchingHandler helperProvider, int type) {
        this.type = type;
        this.helperProvider = helperProvider;
    }

    @Override
    public final Object get() {
        // Each branch fetches its own helper, so the provider is asked once per get call.
        switch (type) {
            case 0: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new PressToolTriggerLogRepository(helper);
            }
            case 1: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new ToolboxRepository(helper);
            }
            case 2: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new LinkDatabaseHolder(helper);
            }
            case 3: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new ProductCategoryRepository(helper);
            }
            case 4: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new ProductSearchRepository(helper);
            }
            case 5: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new PublicKeyRepository(helper);
            }
            case 6: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new ProductSyncRepository(helper);
            }
            case 7: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new ToolDataRepository(helper);
            }
            case 8: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new LinkDatabaseHolder(helper);
            }
            case 9: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new ToolboxRepository(helper);
            }
            case 10: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new LinkDatabaseHolder(helper);
            }
            // Any other type, 11 or above or negative, yields a UserDescriptionRepository.
            default: {
                LinkDatabaseHelper helper = (LinkDatabaseHelper) helperProvider.get();
                return new UserDescriptionRepository(helper);
            }
        }
    }
}
