package service

/** The dagger provider of a web service, under the name the module factories use. */
typealias ServiceProvider = javax.inject.Provider<*>
