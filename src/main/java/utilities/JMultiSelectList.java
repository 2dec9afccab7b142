package utilities;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class JMultiSelectList extends JPanel {

    JList                   list;

    /**
     * The scroll pane defaults to 100 by 60 pixels.
     */
    public JMultiSelectList ( Object[] objs ) {
        // create object list
        list = new JList ( objs );
        // do remaining stuff
        remainingStuff ( 100, 60 );
    }


    public JMultiSelectList ( Object[] objs, int width, int height ) {
        // create object list
        list = new JList ( objs );
        // do remaining stuff
        remainingStuff ( width, height );
    }


    public JMultiSelectList ( Vector objs ) {
        // objs must not be null, because its size is printed before the list is built.
        System.out.println("JMultiSelectList - objs: "+objs.size());
        // create object list
        list = new JList ( objs );
        // do remaining stuff
        remainingStuff ( 100, 60 );
    }


    public JMultiSelectList ( Vector objs, int width, int height ) {
        System.out.println("JMultiSelectList - objs: "+objs.size());
        // create object list
        list = new JList ( objs );
        // do remaining stuff
        remainingStuff ( width, height );
    }


    private void remainingStuff ( int width, int height ) {
        // allow multiple selection
        list.setSelectionMode ( ListSelectionModel
          .MULTIPLE_INTERVAL_SELECTION );

        // create scroll pane for list
        JScrollPane scrollPane = new JScrollPane ( list );

        // set size
        scrollPane.setPreferredSize ( new Dimension  ( width, height ) );
        // Preferred, minimum and maximum sizes are equal. Layout managers that honour them keep
        // the pane at exactly width by height, so the list scrolls instead of growing.
        scrollPane.setMinimumSize ( new Dimension  ( width, height ) );
        scrollPane.setMaximumSize ( new Dimension  ( width, height ) );

        // add scroll pane to panel
        add ( scrollPane );
    }


    public int[] getSelectedIndices ( ) {
        // The indices are in increasing order, and an empty array means nothing is selected.
        return list.getSelectedIndices();
    }


    public Object[] getSelectedValues ( ) {
        return list.getSelectedValues();
    }

}
