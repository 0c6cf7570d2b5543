// Stand-in for Minecraft's ClientLevel: the world the client is in, told apart by identity.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
