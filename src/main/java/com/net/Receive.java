/*
 * An empty object passed to the handler after each successful request.
 */
package com.net;

public class Receive {
}
