/*
 * Base for a vector path node that owns an array of PathDataNode commands, a name and a fill mode.
 * The copy constructor gives the copy its own node objects. setPathData either rebuilds that array
 * or overwrites it value by value, depending on whether the incoming commands have the same shape.
 */
package unnamed;

public abstract class PathComponent extends VectorNode {
    public int fillMode;
    public String pathName;
    public PathDataNode[] pathData;

    /**
     * Each node is rebuilt through PathDataNode's copy constructor. fillMode is not taken from the
     * source and starts at 0.
     */
    public PathComponent(PathComponent pathComponent) {
        fillMode = 0;
        pathName = pathComponent.pathName;
        PathDataNode[] sourceNodes = pathComponent.pathData;
        pathData = new PathDataNode[sourceNodes.length];
        for (int i = 0; i < sourceNodes.length; i++) {
            pathData[i] = new PathDataNode(sourceNodes[i]);
        }
    }

    /**
     * Returns the held array itself, so changes made through it reach this component.
     */
    public PathDataNode[] getPathData() {
        return pathData;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathData(PathDataNode[] nodes) {
        PathDataNode[] current = pathData;
        boolean areIdentical = false;
        // Shapes match only when the lengths agree and every position has the same command type
        // and parameter count. For example, M(2) L(2) against M(2) C(6) fails at index 1 and
        // forces a freshly copied array.
        if (current == null || nodes == null || current.length != nodes.length) {
            areIdentical = false;
        } else {
            areIdentical = true;
            for (int i = 0; i < current.length; i++) {
                PathDataNode currentNode = current[i];
                char type = currentNode.type;
                PathDataNode newNode = nodes[i];
                if (type != newNode.type || currentNode.params.length != newNode.params.length) {
                    areIdentical = false;
                    break;
                }
            }
        }
        if (!areIdentical) {
            PathDataNode[] copy = new PathDataNode[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                copy[i] = new PathDataNode(nodes[i]);
            }
            pathData = copy;
            return;
        }
        // Same structure: copy the values in place.
        PathDataNode[] target = pathData;
        for (int i = 0; i < nodes.length; i++) {
            target[i].type = nodes[i].type;
            int j = 0;
            while (true) {
                float[] params = nodes[i].params;
                if (j >= params.length) {
                    break;
                }
                target[i].params[j] = params[j];
                j++;
            }
        }
    }

    public PathComponent() {
        fillMode = 0;
    }
}
