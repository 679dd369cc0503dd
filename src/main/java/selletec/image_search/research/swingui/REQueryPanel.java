/*
 * Shows each query's image in its own bordered panel, added to this panel in list order.
 */
package selletec.image_search.research.swingui;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import selletec.image_search.logical.GSQuery;

public class REQueryPanel extends JPanel{
    private List<GSQuery> queries;
    public REQueryPanel(List<GSQuery> queries){
        this.queries = queries;
        for(int i = 0; i < this.queries.size(); i++){
            GSQuery query = this.queries.get(i);
            JLabel label = new JLabel(new ImageIcon(query.getQueryImage()));
            JPanel p = new JPanel(new BorderLayout());
            p.add(label, BorderLayout.CENTER);
            // Titles count from zero, so the first query in the list is labelled "Query 0".
            p.setBorder(new TitledBorder("Query " + i));
            add(p);
        }
    }
    
}
