/*
 * Client-side proxy that adds nothing, so it registers the same event handlers as CommonProxy.
 */
package com.IxvaTra.ServerSideChunkLoader.proxy;

public class ClientProxy extends CommonProxy {
}
