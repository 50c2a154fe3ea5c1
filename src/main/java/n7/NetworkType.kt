/*
 * Kinds of connection that NetworkStateCallback can be passed alongside its connected flag.
 */
package n7

enum class NetworkType { Wifi, Cellular }
