/*
 * A placeholder group that waits until its "vE" property names a source and it has a parent. It
 * then loads that source through AppState.loadTree and replaces itself in the parent with the
 * loaded elements. NodeStack sets the parent before applying attributes, so the swap happens while
 * the tree is being built.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class SourceNode extends WidgetGroup
{
    public WidgetGroup parent;
    private String sourceName;

    public SourceNode() {
        this.parent = null;
        this.sourceName = null;
    }

    private void setSource(final String sourceName) {
        this.sourceName = sourceName;
        // An empty name or a missing parent leaves the node in place.
        if (!this.sourceName.equals("") && this.parent != null) {
            this.expand();
        }
    }

    private void expand() {
        final Vector loadTree;
        // Only a loaded tree that is itself a SourceNode is spliced in; at parent index 2, three
        // loaded elements take indexes 2 to 4.
        if ((loadTree = AppState.loadTree(this.sourceName)) != null && loadTree instanceof SourceNode) {
            int n = this.parent.indexOf(this);
            this.parent.removeElementAt(n);
            final Enumeration elements = loadTree.elements();
            while (elements.hasMoreElements()) {
                this.parent.insertElementAt(elements.nextElement(), n++);
            }
            AppState.log(3, 5, this.sourceName, false);
        }
    }

    public final void setProperty(final String s, final String s2) {
        if (s.equals("vE")) {
            this.setSource(s2);
        }
        else {
            super.setProperty(s, s2);
        }
    }
}
