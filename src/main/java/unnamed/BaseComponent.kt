/*
 * Sealed base type that combines MainDispatcherBase with the ComponentSupport interface.
 */
package unnamed

sealed class BaseComponent : MainDispatcherBase(), ComponentSupport
