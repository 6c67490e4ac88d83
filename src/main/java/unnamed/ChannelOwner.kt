/*
 * Marker interface that is a ChannelScope and adds no members of its own.
 */
package unnamed

interface ChannelOwner : ChannelScope
