// Stand-in for Realm Java's annotations (see ../Realm.kt): the primary key decides which stored object
// insertOrUpdate replaces.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
