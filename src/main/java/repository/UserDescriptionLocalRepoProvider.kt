package repository

/** The dagger provider of the user description repository, under the name its factory uses. */
typealias UserDescriptionLocalRepoProvider = javax.inject.Provider<*>
