/* Stand-in for the base of anet's FailOverHandler (the Umeng push aar that holds it is not served here): an event hook that answers whether it took the event. */
package anet.channel.failover;

abstract class a {

    /** The event goes on to the other handlers. */
    protected final Object a = Boolean.FALSE;
    /** This handler has dealt with the event. */
    protected final Object b = Boolean.TRUE;

    /** Handles an event of the given type with its parameters. */
    protected abstract Object a(int eventType, Object... params);
}
