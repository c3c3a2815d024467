package repository

/** The local store that LocalRepoManager is built with. */
class LocalRepo
