package com.calnedor.meshvizxlm.testmesh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cell types of the unstructured test meshes, with the node order of the library's cell helpers:
 * a quadrangle or hexahedron turns round its bottom (nodes 4 to 7 above 0 to 3), a wedge has the
 * triangles 0 1 2 and 3 4 5, a pyramid its apex at node 4.
 */
public enum Shape {
	TRIANGLE(2, "012", "012", "012 023"),
	QUADRANGLE(2, "0123", "013", "0123"),
	TETRAHEDRON(3, "021 013 123 203", "0123", "0126 0516 0236 0376 0456 0746"),
	PYRAMID(3, "0321 014 124 234 304", "0124 0234", "12308 76548 45108 56218 67328 74038"),
	WEDGE(3, "021 345 0143 1254 2035", "0123", "012456 023467"),
	HEXAHEDRON(3, "0321 4567 0154 1265 2376 3047", "0134", "01234567");

	final int dim;
	final int n;
	/** Facets of a volume cell as node loops turning counterclockwise seen from outside; the loop of a surface cell. */
	final int[][] faces;
	/** Affine frames (origin, then one node per axis) in which the point is looked for. */
	final int[][] frames;
	/** How a grid cell is split: corners in hexahedron order, 8 for its center. */
	final int[][] tiling;
	/** Marching cases: polygons of cut edges (node pairs), separated by -1, each turning so that its normal points towards the set nodes. */
	final int[][] iso;

	Shape(int dim, String faces, String frames, String tiling) {
		this.dim = dim;
		this.faces = table(faces);
		this.frames = table(frames);
		this.tiling = table(tiling);
		this.n = this.tiling[0].length;
		this.iso = new int[1 << n][];
		for (int c = 0; c < iso.length; c++) {
			iso[c] = buildIso(c);
		}
	}

	private static int[][] table(String s) {
		return Arrays.stream(s.split(" ")).map(w -> w.chars().map(c -> c - '0').toArray()).toArray(int[][]::new);
	}

	/** 1 when hexahedron corner m lies on the max side of the axis. */
	static int corner(int m, int axis) {
		return axis == 0 ? (m + 1) / 2 % 2 : axis == 1 ? m / 2 % 2 : m / 4;
	}

	/** Shape function weights of the local point l given in frame f. */
	void weights(int[] f, double[] l, double[] w) {
		for (int m = 0; m < n; m++) {
			if (this == QUADRANGLE || this == HEXAHEDRON) {
				w[m] = lin(l[0], corner(m, 0)) * lin(l[1], corner(m, 1)) * lin(l[2], corner(m, 2));
			} else if (this == WEDGE) {
				w[m] = (m % 3 == 0 ? 1 - l[0] - l[1] : l[m % 3 - 1]) * lin(l[2], m / 3);
			} else {
				int d = 0;
				while (d < f.length && f[d] != m) {
					d++;
				}
				w[m] = d == f.length ? 0 : d == 0 ? 1 - l[0] - l[1] - l[2] : l[d - 1];
			}
		}
	}

	private static double lin(double x, int side) {
		return side == 1 ? x : 1 - x;
	}

	/** On a face, each run of set nodes is cut off alone, so cells sharing a face cut it alike. */
	private int[] buildIso(int c) {
		int[] next = new int[n * n];
		Arrays.fill(next, -1);
		for (int[] f : faces) {
			int l = f.length;
			for (int k = 0; k < l; k++) {
				if ((c >> f[k] & 1) == 1 && (c >> f[(k + 1) % l] & 1) == 0) {
					int m = k;
					while ((c >> f[(m + l - 1) % l] & 1) == 1) {
						m = (m + l - 1) % l;
					}
					next[f[k] * n + f[(k + 1) % l]] = f[m] * n + f[(m + l - 1) % l];
				}
			}
		}
		List<Integer> out = new ArrayList<>();
		for (int first = 0; first < next.length; first++) {
			if (next[first] != -1 && !out.isEmpty()) {
				out.add(-1);
			}
			for (int e = first; next[e] != -1; ) {
				out.add(Math.min(e / n, e % n));
				out.add(Math.max(e / n, e % n));
				int following = next[e];
				next[e] = -1;
				e = following;
			}
		}
		return out.stream().mapToInt(Integer::intValue).toArray();
	}
}
