/*
 * Response holding a list of MeshList items. The list is null until set, and the getter returns
 * the stored list itself.
 */
package com.obbetia.mesh.http_message;

import com.obbetia.mesh.entity.MeshList;

import java.util.List;

public class GetMeshTopResponse extends ResponseMessage{

	public GetMeshTopResponse() {
		super();
	}
	
	private List<MeshList> mesh_list;

	public List<MeshList> getMesh_list() {
		return mesh_list;
	}

	public void setMesh_list(List<MeshList> mesh_list) {
		this.mesh_list = mesh_list;
	}

}
