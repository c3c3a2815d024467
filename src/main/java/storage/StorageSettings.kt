package storage

/** The settings that LinkStorage is built with. */
class StorageSettings
