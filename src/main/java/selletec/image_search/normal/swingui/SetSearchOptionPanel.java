/*
 * Panel whose slider and check box write straight into static fields. Because the fields are
 * static, the values outlive the panel and a new panel starts from the last choice. Other code
 * reads them through the static getters.
 */
package selletec.image_search.normal.swingui;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 検索のオプション: 外部検索器一つあたりに割り当てる DSC の量 (最大量に対する割合) と，
 * 分割した検索を同時に走らせるかどうか．設定は static に持ち，次のパネルに引き継ぐ．
 */
public class SetSearchOptionPanel extends JPanel {

	/**
	 * Starts at 50 and follows the slider, so it stays within 1..100.
	 */
	private static int percent = 50;
	private static boolean concurrent = true;

	public SetSearchOptionPanel() {
		setLayout(new GridLayout(2, 1));
		setBorder(new TitledBorder("Option"));
		// The slider's range 1..100 keeps getPos between 0.01 and 1.0.
		final JSlider slider = new JSlider(1, 100, percent);
		slider.setBorder(new TitledBorder("DSC size per search process (%)"));
		slider.setMajorTickSpacing(25);
		slider.setLabelTable(slider.createStandardLabels(25, 25));
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				percent = slider.getValue();
			}
		});
		final JCheckBox concurrentBox = new JCheckBox("Concurrent search", concurrent);
		concurrentBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				concurrent = concurrentBox.isSelected();
			}
		});
		add(slider);
		add(concurrentBox);
	}

	public static double getPos() {
		// Turns the percentage into a fraction; for example, 50 gives 0.5 and 1 gives 0.01.
		return percent / 100.0;
	}

	public static boolean isConcurrent() {
		return concurrent;
	}
}
