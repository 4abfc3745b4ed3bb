package com.calnedor.examples;

import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.meshvizxlm.mapping.nodes.MoMesh;
import com.calnedor.meshvizxlm.mapping.nodes.MoMeshSkin;

/**
 * Builds the scene graph the toolkit's application would show for a mesh: SoSeparator { MoMesh, MoMeshSkin } over the
 * small mesh of SkinExample. Without a licence the toolkit refuses the first node, and the example prints the refusal.
 */
public class HostSceneExample
{
    public static void main(String[] args)
    {
        SoSeparator root = new SoSeparator();
        try
        {
            MoMesh mesh = new MoMesh();
            mesh.setMesh(new SkinExample.Mesh());
            root.addChild(mesh);
            root.addChild(new MoMeshSkin());
        }
        catch(ExceptionInInitializerError e)
        {
            System.out.println("Scene graph refused: " + e.getCause().getMessage());
            return;
        }
        System.out.println("Scene graph built: SoSeparator { MoMesh, MoMeshSkin }");
    }
}
