/*
 * Declares an empty marker interface with no methods.
 */
package com.obbetia.mesh.activity;

public interface MeshInterface {
}
