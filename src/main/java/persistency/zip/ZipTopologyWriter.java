/*
 * Buffers topology nodes, edges and faces in memory and writes them only when close runs, as
 * tab-separated text in a sequence of zip entries whose names all start with the topology name.
 * The first entry, for nodes, is named in the constructor, and close opens each later one with
 * newZipEntry before writing to the inherited writer. The order is nodes, edges, faces, then three
 * link tables pairing each node, edge or face id with the ids of its generalisation objects.
 * finalize calls close only while the open flag is still set.
 */
package persistency.zip;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenPointObject;

import persistency.TopologyWriter;

import topology.Edge;
import topology.Face;
import topology.Node;

public class ZipTopologyWriter extends AbstractZipFileWriter implements TopologyWriter {

  /**
   * Nodes in the order writeNode received them, kept until close.
   */
  private Vector writtenNodes;
  private Vector writtenEdges;
  private Vector writtenFaces;
  private String topologyPrefix;
  private boolean open = true;

  public ZipTopologyWriter(File file, String topologyName, boolean append)
      throws IOException {
    // The nodes entry is named here because close writes nodes first, before any newZipEntry call.
    super(file, topologyName + "_topology_nodes.txt", append);

    this.topologyPrefix = topologyName;
    this.writtenNodes = new Vector();
    this.writtenEdges = new Vector();
    this.writtenFaces = new Vector();
  }

  /**
   * Only records the node; nothing reaches the file before close.
   */
  public void writeNode(Node node) {
    this.writtenNodes.add(node);
  }

  public void writeEdge(Edge edge) {
    this.writtenEdges.add(edge);
  }

  public void writeFace(Face face) {
    this.writtenFaces.add(face);
  }

  public void close() {
    // write nodes
    Iterator it = this.writtenNodes.iterator();
    while (it.hasNext()) {
      Node node = (Node) it.next();
      // Each node line is its id, a tab, then its geometry's text form.
      writer.print(node.getId() + "\t");
      writer.println(node.getGeometry());
    }
    writer.flush();

    // write edges
    newZipEntry(this.topologyPrefix + "_topology_edges.txt");
    it = this.writtenEdges.iterator();
    while (it.hasNext()) {
      Edge edge = (Edge) it.next();
      // Columns are edge id, start and end node ids, the ids of both faces, then geometry.
      writer.print(edge.getId() + "\t");
      writer.print(edge.getNode(0).getId() + "\t");
      writer.print(edge.getNode(1).getId() + "\t");
      writer.print(edge.getFace(0).getId() + "\t");
      writer.print(edge.getFace(1).getId() + "\t");
      writer.println(edge.getGeometry());
    }
    writer.flush();

    // write faces
    newZipEntry(this.topologyPrefix + "_topology_faces.txt");
    it = this.writtenFaces.iterator();
    while (it.hasNext()) {
      Face face = (Face) it.next();
      writer.println(face.getId());
    }
    writer.flush();

    // write nodes to generalisationPointObjects
    newZipEntry(this.topologyPrefix + "_topology_Node_GenPointObject.txt");
    it = this.writtenNodes.iterator();
    while (it.hasNext()) {
      Node node = (Node) it.next();
      Iterator it2 = node.getGenPointObjects().iterator();
      while (it2.hasNext()) {
        // One line per node and point-object pair, so a node with no point objects adds no line.
        writer.print(node.getId() + "\t");
        GenPointObject gpo = (GenPointObject) it2.next();
        writer.println(gpo.getId());
      }
    }
    writer.flush();

    // write edges to generalisationLineObjects
    newZipEntry(this.topologyPrefix + "_topology_Edge_GenLineObject.txt");
    it = this.writtenEdges.iterator();
    while (it.hasNext()) {
      Edge edge = (Edge) it.next();
      Iterator it2 = edge.getGenLineObjects().iterator();
      while (it2.hasNext()) {
        writer.print(edge.getId() + "\t");
        GenLineObject glo = (GenLineObject) it2.next();
        writer.println(glo.getId());
      }
    }
    writer.flush();

    // write faces to generalisationAreaObjects
    newZipEntry(this.topologyPrefix + "_topology_Face_GenAreaObject.txt");
    it = this.writtenFaces.iterator();
    while (it.hasNext()) {
      Face face = (Face) it.next();
      Iterator it2 = face.getGenAreaObjects().iterator();
      while (it2.hasNext()) {
        writer.print(face.getId() + "\t");
        GenAreaObject gao = (GenAreaObject) it2.next();
        writer.println(gao.getId());
      }
    }
    writer.flush();
    super.close();
    // Cleared so that finalize does not run close a second time.
    this.open = false;
  }

  /**
   * Writes the buffered topology if the writer is collected before close was called.
   */
  public void finalize() {
    if (this.open)
      this.close();
  }
}
