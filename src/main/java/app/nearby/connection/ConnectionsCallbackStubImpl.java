/*
 * A concrete, final subclass of ConnectionsCallbackStub that adds no members of its own.
 */
package app.nearby.connection;

final class ConnectionsCallbackStubImpl extends ConnectionsCallbackStub {

}
