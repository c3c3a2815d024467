package config

/** The app configuration that the app module's provider hands out, one new instance each call. */
class AppConfiguration
