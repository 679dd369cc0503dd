/*
 * A window with the query images at the top, a scrollable result panel in the middle, and back and
 * next buttons at the bottom. The buttons move the result panel, then scroll back to the top and
 * revalidate the window. The constructor does not make the window visible.
 */
package selletec.image_search.research.swingui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import selletec.image_search.logical.GSQuery;
import selletec.image_search.research.SearchResultSet;

public class RESearchResultViewer extends JFrame{
    
    private RESearchResultPanel resultPanel;
    JScrollPane scrollPane;
    
    public RESearchResultViewer(List<GSQuery> queries, List<SearchResultSet> results){
        super("Search Result");
        // Disposing only this frame on close leaves the rest of the application running.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        //query Image panel
        JPanel queryPanel = new REQueryPanel(queries);
        //search result panel
        scrollPane = new JScrollPane();
        // Each scroll-arrow step moves the view by 20 pixels instead of the small default.
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        resultPanel = new RESearchResultPanel(results);
        // The result panel is told to show index 0 before it is placed in the scroll pane.
        resultPanel.showResult(0);
        scrollPane.setViewportView(resultPanel);
        //Button Panel
        JPanel buttonPanel = new JPanel();
        JButton back = new JButton("back");
        JButton next = new JButton("next");
        next.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent event) {
                resultPanel.next();
                // Resetting the scroll bar to 0 shows the new result from its top, and validate
                // lays out the changed content.
                scrollPane.getVerticalScrollBar().setValue(0);
                RESearchResultViewer.this.validate();
            }
        });
        back.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                resultPanel.back();
                scrollPane.getVerticalScrollBar().setValue(0);
                RESearchResultViewer.this.validate();
            }
        });
        buttonPanel.add(back);
        buttonPanel.add(next);
        //layout of this window
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(queryPanel, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sets the window size to 600 by 700 pixels.
        setSize(600, 700);
    }

}
