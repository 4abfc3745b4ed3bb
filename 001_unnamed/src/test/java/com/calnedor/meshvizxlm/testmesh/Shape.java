package com.calnedor.meshvizxlm.testmesh;

import java.util.Arrays;

/**
 * Cell types of the unstructured test meshes, with the node order of the library's cell helpers:
 * a quadrangle or hexahedron turns round its bottom (nodes 4 to 7 above 0 to 3), a wedge has the
 * triangles 0 1 2 and 3 4 5, a pyramid its apex at node 4.
 */
public enum Shape {
	TRIANGLE("012", "012 023"),
	QUADRANGLE("0123", "0123"),
	TETRAHEDRON("021 013 123 203", "0126 0516 0236 0376 0456 0746"),
	PYRAMID("0321 014 124 234 304", "12308 76548 45108 56218 67328 74038"),
	WEDGE("021 345 0143 1254 2035", "012456 023467"),
	HEXAHEDRON("0321 4567 0154 1265 2376 3047", "01234567");

	/** Facets of a volume cell as node loops turning counterclockwise seen from outside; the loop of a surface cell. */
	public final int[][] faces;
	/** How a grid cell is split: corners in hexahedron order, 8 for its center. */
	final int[][] tiling;

	Shape(String faces, String tiling) {
		this.faces = table(faces);
		this.tiling = table(tiling);
	}

	private static int[][] table(String s) {
		return Arrays.stream(s.split(" ")).map(w -> w.chars().map(c -> c - '0').toArray()).toArray(int[][]::new);
	}

	/** 1 when hexahedron corner m lies on the max side of the axis. */
	static int corner(int m, int axis) {
		return axis == 0 ? (m + 1) / 2 % 2 : axis == 1 ? m / 2 % 2 : m / 4;
	}
}
