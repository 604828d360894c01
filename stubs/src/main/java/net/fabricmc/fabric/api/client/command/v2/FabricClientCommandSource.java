// Stand-in for Fabric API's FabricClientCommandSource: only a type.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
