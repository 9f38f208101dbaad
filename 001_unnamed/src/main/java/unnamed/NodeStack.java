/*
 * Builds a widget tree from open, text and close events. openNode creates each item through
 * Utils.createItem, appends it to the group on top of the stack and pushes new groups. setText
 * gives text to the latest child or label, and closeNode pops. The bottom of the stack is the root
 * returned by getRoot.
 */
package unnamed;

import java.util.Vector;

public final class NodeStack {

    private Vector nodes = null;

    public NodeStack() {
        this.nodes = new Vector();
    }

    public final WidgetGroup getRoot() {
        if (this.nodes.isEmpty()) {
            return null;
        }
        return (WidgetGroup) this.nodes.firstElement();
    }

    public final void closeNode(final String s) {
        // Only these four tags pop a group; "nZ" pops too unless the root is a SourceNode, and any
        // other tag leaves the stack unchanged.
        if (!s.equals("Hz") && !s.equals("nI") && !s.equals("xI") && !s.equals("OZ")) {
            if (s.equals("nZ") && !(this.nodes.firstElement() instanceof SourceNode)) {
                this.nodes.removeElement(this.nodes.lastElement());
            }
            return;
        }
        this.nodes.removeElement(this.nodes.lastElement());
    }

    public final void openNode(final String s, final Attributes list) {
        // The root, not the top of the stack, is passed to createItem.
        final WidgetGroup widgetGroup = this.nodes.isEmpty() ? null : (WidgetGroup) this.nodes.firstElement();
        final ScriptHost item = Utils.createItem(s, widgetGroup);
        if (item != null) {
            if (item instanceof WidgetGroup) {
                if (widgetGroup != null) {
                    // A SourceNode gets its parent before its attributes are applied, so its
                    // source property can splice loaded content into that parent at once.
                    if (item instanceof SourceNode) {
                        ((SourceNode) item).parent = (WidgetGroup) this.nodes.lastElement();
                    }
                    final WidgetGroup widgetGroup2 = (WidgetGroup) this.nodes.lastElement();
                    widgetGroup2.addElement(item);
                    // Pushes the parent's newest element, so later items nest under this group
                    // until its close tag.
                    this.nodes.addElement(widgetGroup2.lastElement());
                }
                else {
                    // The first group opened becomes the root.
                    this.nodes.addElement(item);
                }
            }
            else {
                ((WidgetGroup) this.nodes.lastElement()).addElement(item);
            }
            // Attributes are applied only after the item is in the tree.
            item.applyAttributes(list);
        }
    }

    public final void setText(final String tag, final String text) {
        // Whitespace-only text is ignored, as is any text while the top group has no children yet.
        if (!this.nodes.isEmpty() && ((WidgetGroup) this.nodes.lastElement()).size() > 0 && text.trim().length() > 0) {
            if (tag.equals("TW")) {
                ((WidgetGroup) this.nodes.lastElement()).label = Utils.resolveRemote(text);
            }
            else if (((WidgetGroup) this.nodes.lastElement()).lastElement() instanceof BaseComponent) {
                final BaseComponent textItem = (BaseComponent) ((WidgetGroup) this.nodes.lastElement()).lastElement();
                // Text is set only once; a child that already has text keeps it.
                if (textItem.currentLine().equals("")) {
                    textItem.setText(Utils.resolveRemote(text));
                }
            }
        }
    }
}
