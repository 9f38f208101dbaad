/*
 * Turns a GridCanvas into a menu that is either collapsed, showing only a button cell, or
 * expanded, showing its items. The mode, set through property "NU" to -155, -156 or -157, decides
 * where the button sits and whether there is one at all. Outside -157 the first page becomes
 * current; it is moved out of pages while expanded and back to index 0 when collapsed. Function
 * "uz" toggles the state, and in mode -157 every Cell's soft keys call it. Stepping, reset and
 * most level changes do nothing while collapsed.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ExpandableMenu extends GridCanvas {
  
  private boolean expanded = false;
  // -155, -156 or -157, chosen through the property "NU"
  public int mode = -155;
  
  public Cell current = null;
  
  public final void setLevel ( int level ) {
    switch ( level ) {
      // Level -158 while expanded fires the current page's select and collapses; otherwise it is
      // dropped.
      case -158:
        if ( expanded ) {
          ( (Cell) this.getCurrentPage() ).fireSelect();
          toggleExpanded( "uz", level );
          return;
        }
        break;
      case -156:
        if ( expanded ) {
          super.setLevel( level );
        }
        // Only when the level equals the mode does the button fire, so a menu in mode -155 ignores
        // level -156 here.
        if ( level == mode  ) {
          current.fireSelect();
          return;
        }
        break;
      case -155:
        if ( expanded ) {
          super.setLevel( level );
        }
        if ( level == mode  ) {
          current.fireSelect();
          return;
        }
        break;
      default:
        if ( expanded ) {
          super.setLevel( level );
        }
    }
  }
  
  private void toggleExpanded ( String name, int direction ) {
    if ( name != null && name.equals( "uz" ) ) {
      expanded = !expanded;
      if ( expanded ) {
        
        // Outside -157 the button leaves pages so the grid holds only items, and index 0 selects
        // the first of them.
        if ( mode != -157 ) {
          this.pages.removeElement( current );
        }
        
        setCurrentIndex( 0 );
        selected = expanded;
        notifyLayoutChanged();
      } else {
        selected = expanded;
        if ( mode != -157 ) {
          // Re-inserting at index 0 makes the button the first page, which collapsed paint draws.
          this.pages.insertElementAt( current, 0 );
        }
      }
    } else {
      expanded = false;
      selected = expanded;
      // Any other name collapses the menu and runs that name as a script.
      AppState.scriptBridge.runScript( name, true );
    }
  }
  
  public final void paint ( Graphics g ) {
    if ( visible ) {
      if ( expanded ) {
        if ( mode != -157 ) {
          current.paint( g );
        }
        super.paint( g );
      } else {
        // Collapsed, only the first page is painted, which outside -157 is the button; mode -157
        // paints nothing.
        if ( mode != -157 ) {
          ( (Drawable) pages.firstElement() ).paint( g );
        }
      }
    }
  }
  
  private void placeButton ( int columnWidth, int totalHeight ) {
    if ( mode == -155 ) {
      current.alignment = Graphics.BOTTOM | Graphics.LEFT;
      // The cast requires current to be a Frame; its offset shifts the left-anchored button.
      current.setX( 3 - ( (Frame) current ).offset );
      current.setY( totalHeight - 2 );
    } else if ( mode == -156 ) {
      current.alignment = Graphics.BOTTOM | Graphics.RIGHT;
      current.setX( columnWidth - 3 );
      current.setY( totalHeight - 2 );
    }
    
    // this is to show current menu item at start
    if ( pages.size() > 1 ) {
      // findExtremes runs while the button is out, so it covers only the items; the button is then
      // put back in front.
      pages.removeElement( current );
      findExtremes();
      pages.insertElementAt( current, 0 );
    }
  }
  
  public final void paintClipped ( Graphics g, int x, int y, int columnWidth,
      int totalHeight ) {
    collectPages();
    bounds.positionFlags = 3;
    bounds.sizeMode = 3;
    
    Widget menuItem = null;
    
    Enumeration e = pages.elements();
    
    while ( e.hasMoreElements() ) {
      menuItem = (Widget) e.nextElement();
      menuItem.positionFlags = 3;
      if ( mode == -157
          && menuItem instanceof Cell ) {
        ( (Cell) menuItem ).leftSoftKeyScript = name + '.' + "uz" + "();";
        ( (Cell) menuItem ).rightSoftKeyScript = name + '.' + "uz" + "();";
      }
    }
    
    if ( mode != -157 ) {
      //logic to display only one pages at start
      current = (Cell) pages.firstElement();
      firstOffsetY = -stepY / 2;
      // Example: totalHeight 320, four pages, stepY 20: bounds start at y 240 and are 60 high,
      // leaving out the button's row.
      bounds.setY( totalHeight - ( pages.size() * stepY ) );
      bounds.height = ( pages.size() - 1 ) * stepY;
      bounds.setX( 0 );
      
      if ( mode == -156 ) {
        bounds.setX( columnWidth - bounds.getWidth() );
      }
    } else {
      // In mode -157 all pages are in the grid, which sits 20 pixels higher.
      bounds.setY( ( totalHeight - ( pages.size() * stepY ) ) - 20 );
      firstOffsetY = ( stepY / 2 ) + 1;
      bounds.height = pages.size() * stepY;
    }
    
    super.paintClipped( g, x, y, columnWidth, totalHeight );
    
    gapX = 0;
    gapY = 0;
    
    if ( mode != -157 ) {
      placeButton( columnWidth, totalHeight );
    }
  }
  
  public final boolean hasActiveChildren () {
    // Reports activity from the state of the last element only.
    if ( ( (Widget) lastElement() ).getState() > 0 ) {
      return true;
    }
    return false;
  }
  
  public final void stepBack ( long endTime ) {
    if ( expanded ) {
      super.stepBack( endTime );
    }
  }
  
  public final void stepForward ( long startTime ) {
    if ( expanded ) {
      super.stepForward( startTime );
    }
  }
  
  public final void reset () {
    if ( expanded ) {
      Enumeration e;
      ( e = this.elements() ).nextElement();
      while ( e.hasMoreElements() ) {
        ( (Clock) e.nextElement() ).reset();
      }
    } else {
      return;
    }
  }
  
  public final void setProperty ( String propertyName, String value ) {
    if ( propertyName.equals( "NU" ) ) {
      if ( value.equals( "DB" ) ) {
        mode = -156;
      } else if ( value.equals( "Pq" ) ) {
        mode = -157;
      } else if ( value.equals( "uf" ) ) {
        mode = -155;
      }
    } else {
      super.setProperty( propertyName, value );
    }
  }
  
  public final Object getProperty ( String propertyName ) {
    Object value = null;
    if ( propertyName.equals( "NU" ) ) {
      // Returns the numeric mode, not the "DB", "Pq" or "uf" key that set it.
      value = new Integer( this.mode );
    } else {
      value = super.getProperty( propertyName );
    }
    return value;
  }
  
  public final Object invokeFunction ( String functionName,
      Vector arguments ) {
    Object value = null;
    if ( functionName.equals( "uz" ) ) {
      toggleExpanded( "uz", 0 );
    } else {
      value = super.invokeFunction( functionName, arguments );
    }
    return value;
  }
}
