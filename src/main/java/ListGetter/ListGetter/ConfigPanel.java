/*
 * Builds a fixed-layout Swing form that loads saved listing defaults and pricing settings, lets
 * the user edit them, and writes both back as indented JSON. The constructor prepares the config
 * folder and calls readConfig, which swaps the default item and config objects for stored ones
 * when their files exist. Each widget is then filled from those two objects. The save button
 * copies widget values back into the same objects, converts full-width digits in the pricing
 * fields, and rewrites both files before hiding the frame. WidePopupMenuListener widens narrow
 * combo boxes only while their lists open.
 */
package ListGetter.ListGetter;

import com.almevan.Item;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ConfigPanel extends JFrame {

	private JTextField textTitleHeader;
	/**
	 * Default settings, replaced by readConfig when the config file exists; the same instance is
	 * updated and serialized on save.
	 */
	private Config config = new Config();
	/**
	 * Default listing values, replaced by readConfig when the item file exists; the same instance
	 * is updated and serialized on save.
	 */
	private Item item = new Item();
	/**
	 * Used only by readConfig to load the stored item and config.
	 */
	private Json json = new Json();
	private JTextField textBrand;
	private JTextField textModel;
	/**
	 * Built with raw constructors; the save handler casts each selection to String, so the list
	 * entries are read as strings.
	 */
	private JComboBox<String[]> textCategory;
	private JComboBox<String[]> textLimit;
	private JComboBox<String[]> textBuyFrom;
	private JTextField textShop;
	private JComboBox<String[]> textShipFrom;
	private JTextArea textSize;
	private JComboBox<String[]> textSeason;
	private JTextField textTags;
	private JComboBox<String[]> textTheme;
	private JTextArea textShippingId;
	private JTextField textRate;
	private JTextField textItemRate;
	private JTextField textInterFee;
	private JTextField textLocalFee;
	private JTextField textTax;
	private JTextField textAmount;
	/**
	 * Holds an access code kept in config; unlike the pricing fields it is saved without digit
	 * conversion.
	 */
	private JPasswordField textFarPass;
	



	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The constructor already makes the frame visible, so this call only repeats it.
		ConfigPanel configPanel = new ConfigPanel();
		configPanel.setVisible(true);
	}

	/**
	 * Create the frame.
	 */
	public ConfigPanel() {
		// Both calls must come before any widget is built, because every field's initial text or
		// selection is read from item and config.
		config.makeConfigFolder();
		readConfig();

		// With a null layout each component appears only where its setBounds places it; one added
		// without bounds would have zero size.
		getContentPane().setLayout(null);
		setBounds(10, 10, 550, 630);
		
		JLabel lblTest = new JLabel("タイトルヘッダー");
		lblTest.setBounds(16, 16, 104, 16);
		getContentPane().add(lblTest);
		
		JButton btnEnter = new JButton("保存");
		btnEnter.setBounds(399, 542, 117, 29);
		getContentPane().add(btnEnter);
		
		JButton btnCancel = new JButton("キャンセル");
		btnCancel.setBounds(281, 542, 117, 29);
		getContentPane().add(btnCancel);
		
		textTitleHeader = new JTextField();
		textTitleHeader.setBounds(132, 11, 130, 26);
		textTitleHeader.setText(item.getHeader());
		getContentPane().add(textTitleHeader);
		textTitleHeader.setColumns(10);
		
		JLabel label = new JLabel("ブランド名");
		label.setBounds(16, 54, 72, 16);
		getContentPane().add(label);
		
		textBrand = new JTextField();
		textBrand.setColumns(10);
		textBrand.setBounds(132, 49, 130, 26);
		textBrand.setText(item.getBrand());
		getContentPane().add(textBrand);
		
		JLabel label_1 = new JLabel("モデル・ライン");
		label_1.setBounds(16, 87, 104, 16);
		getContentPane().add(label_1);
		
		textModel = new JTextField();
		textModel.setBounds(132, 82, 130, 26);
		textModel.setText(item.getModel());
		getContentPane().add(textModel);
		textModel.setColumns(10);
		
		textLimit = new JComboBox(SelectData.days());
		textLimit.setBounds(132, 157, 80, 26);
		// Only limits shorter than four characters are converted and preselected; a longer stored
		// value leaves the box on its first entry, which is what gets saved unless the user picks
		// another.
		if(item.getLimit().length() < 4) {
			String stringNumber =  Item.convertToNumber(item.getLimit());
			textLimit.setSelectedItem(stringNumber);
		}
		getContentPane().add(textLimit);
		
		textBuyFrom = new JComboBox(SelectData.countrys);
		textBuyFrom.setBounds(132, 195, 130, 26);
		// The list opens at least 400 pixels wide while the box itself stays 130 wide.
		textBuyFrom.addPopupMenuListener(new WidePopupMenuListener(400));
		// For a non-editable combo box, a stored value missing from the list leaves the current
		// selection unchanged.
		textBuyFrom.setSelectedItem(item.getBuyFrom());
		getContentPane().add(textBuyFrom);
		
		textShop = new JTextField();
		textShop.setColumns(10);
		textShop.setBounds(132, 233, 130, 26);
		textShop.setText(item.getShop());
		getContentPane().add(textShop);
		
		textShipFrom = new JComboBox(SelectData.countrys);
		textShipFrom.setBounds(132, 268, 130, 26);
		textShipFrom.addPopupMenuListener(new WidePopupMenuListener(400));
		textShipFrom.setSelectedItem(item.getShipFrom());
		getContentPane().add(textShipFrom);
		
		textSize = new JTextArea();
		textSize.setColumns(10);
		textSize.setBounds(132, 301, 130, 26);
		textSize.setText(item.getSize());
		getContentPane().add(textSize);
		
		JLabel lblNewLabel = new JLabel("カテゴリ");
		lblNewLabel.setBounds(16, 125, 61, 16);
		getContentPane().add(lblNewLabel);
		
		textCategory = new JComboBox(SelectData.categorys);
		textCategory.setBounds(132, 120, 130, 26);
		textCategory.addPopupMenuListener(new WidePopupMenuListener(550));
		textCategory.setSelectedItem(item.getCategory());
		getContentPane().add(textCategory);
		
		JLabel label_2 = new JLabel("購入期限");
		label_2.setBounds(16, 162, 61, 16);
		getContentPane().add(label_2);
		
		JLabel labelDays = new JLabel("日後まで");
		labelDays.setBounds(210, 162, 61, 16);
		getContentPane().add(labelDays);
		
		JLabel label_3 = new JLabel("買付け地");
		label_3.setBounds(16, 200, 61, 16);
		getContentPane().add(label_3);
		
		JLabel label_4 = new JLabel("ショップ名");
		label_4.setBounds(16, 238, 72, 16);
		getContentPane().add(label_4);
		
		JLabel label_5 = new JLabel("発送地");
		label_5.setBounds(16, 273, 61, 16);
		getContentPane().add(label_5);
		
		JLabel label_6 = new JLabel("サイズ展開");
		label_6.setBounds(16, 306, 93, 16);
		getContentPane().add(label_6);
		
		JLabel label_7 = new JLabel("シーズン");
		label_7.setBounds(16, 344, 93, 16);
		getContentPane().add(label_7);
		
		textSeason = new JComboBox(SelectData.seasons);
		textSeason.setBounds(132, 339, 130, 26);
		textSeason.setSelectedItem(item.getSeason());
		getContentPane().add(textSeason);
		
		JLabel label_8 = new JLabel("タグ");
		label_8.setBounds(16, 377, 93, 16);
		getContentPane().add(label_8);
		
		textTags = new JTextField();
		textTags.setColumns(10);
		textTags.setBounds(132, 372, 130, 26);
		textTags.setText(item.getTag());
		getContentPane().add(textTags);
		
		JLabel lblTheme = new JLabel("テーマ");
		lblTheme.setBounds(16, 410, 93, 16);
		getContentPane().add(lblTheme);
		
		textTheme = new JComboBox(SelectData.themes);
		textTheme.setBounds(132, 405, 130, 26);
		textTheme.setSelectedItem(item.getTheme());
		textTheme.addPopupMenuListener(new WidePopupMenuListener(300));
		getContentPane().add(textTheme);
		
		JLabel lblid = new JLabel("配送方法名");
		lblid.setBounds(16, 443, 93, 16);
		getContentPane().add(lblid);
		
		textShippingId = new JTextArea();
		textShippingId.setColumns(10);
		textShippingId.setBounds(132, 438, 130, 26);
		textShippingId.setText(item.getShippingId());
		getContentPane().add(textShippingId);
		
		JLabel label_9 = new JLabel("為替（円）");
		label_9.setBounds(281, 16, 104, 16);
		getContentPane().add(label_9);
		
		textRate = new JTextField();
		textRate.setColumns(10);
		textRate.setBounds(397, 11, 130, 26);
		textRate.setText(config.getRate());
		getContentPane().add(textRate);
		
		JLabel label_10 = new JLabel("倍率");
		label_10.setBounds(281, 54, 72, 16);
		getContentPane().add(label_10);
		
		textItemRate = new JTextField();
		textItemRate.setColumns(10);
		textItemRate.setBounds(397, 49, 130, 26);
		textItemRate.setText(config.getItemRate());
		getContentPane().add(textItemRate);
		
		JLabel label_11 = new JLabel("海外送料（円）");
		label_11.setBounds(281, 87, 104, 16);
		getContentPane().add(label_11);
		
		textInterFee = new JTextField();
		textInterFee.setColumns(10);
		textInterFee.setBounds(397, 82, 130, 26);
		textInterFee.setText(config.getInterFee());
		getContentPane().add(textInterFee);
		
		textLocalFee = new JTextField();
		textLocalFee.setColumns(10);
		textLocalFee.setBounds(397, 120, 130, 26);
		textLocalFee.setText(config.getLocalFee());
		getContentPane().add(textLocalFee);
		
		textTax = new JTextField();
		textTax.setColumns(10);
		textTax.setText(config.getTaxRate());
		textTax.setBounds(397, 157, 130, 26);
		getContentPane().add(textTax);
		
		JLabel label_12 = new JLabel("国内送料（円）");
		label_12.setBounds(281, 125, 104, 16);
		getContentPane().add(label_12);
		
		JLabel label_13 = new JLabel("関税率（％）");
		label_13.setBounds(281, 162, 93, 16);
		getContentPane().add(label_13);
		
		JLabel label_14 = new JLabel("数量");
		label_14.setBounds(16, 476, 93, 16);
		getContentPane().add(label_14);
		
		textAmount = new JTextField();
		textAmount.setText(item.getAmount());
		textAmount.setColumns(10);
		textAmount.setBounds(132, 471, 130, 26);
		getContentPane().add(textAmount);
		
		JLabel label_15 = new JLabel("フォルダを");
		label_15.setBounds(281, 200, 93, 16);
		getContentPane().add(label_15);
		
		
		// The group keeps at most one of the three folder-grouping choices selected, so the save
		// handler's three checks set the condition once.
		final ButtonGroup conditionGroup = new ButtonGroup();
		final JRadioButton radioButtonSite = new JRadioButton("仕入先サイトごとにまとめる");
		radioButtonSite.setBounds(325, 233, 219, 23);
		conditionGroup.add(radioButtonSite);
		getContentPane().add(radioButtonSite);
		
		final JRadioButton radioButtonTool = new JRadioButton("ツール起動ごとにまとめる");
		radioButtonTool.setBounds(325, 268, 191, 23);
		conditionGroup.add(radioButtonTool);
		getContentPane().add(radioButtonTool);
		
		final JRadioButton radioButtonUrl = new JRadioButton("URLごとにまとめる");
		radioButtonUrl.setBounds(325, 302, 202, 23);
		radioButtonUrl.setSelected(true);
		conditionGroup.add(radioButtonUrl);
		
		// A missing or unrecognised stored condition falls back to url; for example a stored
		// "date" reaches the default branch.
		if(config.getListFolderCondition() == null) {
			radioButtonUrl.setSelected(true);
		}else {
			switch(config.getListFolderCondition()) {
				case "site":
					radioButtonSite.setSelected(true);
					break;
				case "tool":
					radioButtonTool.setSelected(true);
					break;
				case "url":
					radioButtonUrl.setSelected(true);
					break;
				default:
					radioButtonUrl.setSelected(true);
					break;
			}
		}
		
		getContentPane().add(radioButtonUrl);
	
		// The empty first entry is the initial selection, so a stored duty not in this list leaves
		// the box blank and getSelectedItem still returns a value on save.
		String[] dutyValue = {"","なし","お客様負担","関税元払い","購入者申請時、全額返金"};
		final JComboBox dutyComboBox = new JComboBox(dutyValue);
		dutyComboBox.setBounds(335, 340, 192, 27);
		dutyComboBox.setSelectedItem(item.getDuty());
		getContentPane().add(dutyComboBox);
		
		JLabel label_16 = new JLabel("関税負担");
		label_16.setBounds(281, 344, 93, 16);
		getContentPane().add(label_16);
		
		JLabel label_18 = new JLabel("Raldeno アクセスコード");
		label_18.setBounds(281, 414, 150, 16);
		getContentPane().add(label_18);
		
		textFarPass = new JPasswordField();
		textFarPass.setText(config.getFarPass());
		textFarPass.setColumns(10);
		textFarPass.setBounds(380, 444, 150, 26);
		getContentPane().add(textFarPass);
		
		btnEnter.addActionListener(
				new ActionListener() {
					// Writes config values first, then item values, then both files, and finally
					// hides the frame.
					public void actionPerformed(ActionEvent e) {
						System.out.println("enter");

						// configの値をセット
						config.setInterFee(convertToHankaku(textInterFee.getText()));
						// Each pricing field, the one above included, passes through
						// convertToHankaku, so full-width input such as "１５０" is stored as "150".
						config.setItemRate(convertToHankaku(textItemRate.getText()));
						config.setLocalFee(convertToHankaku(textLocalFee.getText()));
						config.setRate(convertToHankaku(textRate.getText()));
						config.setTaxRate(convertToHankaku(textTax.getText()));
						config.setFarPass(textFarPass.getText());
						
						// Because the radio buttons share one group, at most one of these
						// assignments runs.
						if(radioButtonSite.isSelected())config.setListFolderCondition("site");
						if(radioButtonTool.isSelected())config.setListFolderCondition("tool");
						if(radioButtonUrl.isSelected())config.setListFolderCondition("url");
						
						// itemの値をセット
						item.setAmount(textAmount.getText());
						item.setBrand(textBrand.getText());
						// The limit saved here is always the combo selection, so a loaded limit of
						// four or more characters is replaced by the first list entry if left
						// untouched.
						item.setBuyFrom((String)textBuyFrom.getSelectedItem());
						item.setCategory((String)textCategory.getSelectedItem());
						item.setHeader(textTitleHeader.getText());
						item.setLimit((String)textLimit.getSelectedItem());
						item.setModel(textModel.getText());
						item.setSeason((String)textSeason.getSelectedItem());
						item.setShipFrom((String)textShipFrom.getSelectedItem());
						item.setShippingId(textShippingId.getText());
						item.setSize(textSize.getText());
						item.setShop(textShop.getText());
						item.setTag(textTags.getText());
						item.setTheme((String)textTheme.getSelectedItem());
						// toString is applied to the selection, which the blank first entry keeps
						// from being null.
						item.setDuty(dutyComboBox.getSelectedItem().toString());
												
						// ファイルを出力
						ObjectMapper mapper = new ObjectMapper();
						try {
							// Both files are deleted before serializing, so if writeValueAsString
							// throws, neither is rewritten and the exception is only printed; the
							// frame still hides afterwards.
							new File(Config.CONFIG_File).delete();
							new File(Config.ITEM_CONFIG_File).delete();
							// The indent setting has to be enabled before the writeValueAsString
							// calls to affect their output.
							mapper.enable(SerializationFeature.INDENT_OUTPUT);
							String c = mapper.writeValueAsString(config);
							String i = mapper.writeValueAsString(item);
							Json.export(Config.CONFIG_File, c);
							Json.export(Config.ITEM_CONFIG_File, i);
						} catch (JsonProcessingException e1) {
							e1.printStackTrace();
						}
						// Hiding rather than disposing keeps the frame and its widgets with their
						// current values.
						setVisible(false);
					}
				}
		);
		
		btnCancel.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel leaves item and config untouched, but the widgets keep any typed
						// text while the frame is hidden.
						System.out.println("close");
						setVisible(false);
					}
				}
		);
				
		closeWindow();
		// The frame shows itself on construction, so callers need not call setVisible.
		setVisible(true);
	}
	
	public void closeWindow() {
	}
	
	
	/**
	 * configファイルを読み込む
	 */
	private void readConfig() {
		// Each file is loaded only if it exists; otherwise the field keeps the object created at
		// construction, so a first run shows default values.
		File iFile = new File(Config.ITEM_CONFIG_File);
		if (iFile.exists()){
			item = json.getItem();
			System.out.println(item.toString());
		}
		
		File cFile = new File(Config.CONFIG_File);
		if (cFile.exists()){
			config = json.getConfig();
		}
	}
	
	/**
	 * 全角->半角
	 */
	private String convertToHankaku(String text) {
		
		// Replaces only the ten full-width digits one at a time; other full-width characters stay
		// as they are, so "１．５" becomes "1．5".
		return  text.replace("０", "0").replace("１", "1").replace("２", "2").replace("３", "3").replace("４", "4")
					.replace("５", "5").replace("６", "6").replace("７", "7").replace("８", "8").replace("９", "9");

	}
	
	private static final int POPUP_MIN_WIDTH = 100;
	
    // ポップアップを開く間だけコンボボックスを広げ、リストを最小幅で表示する
    class WidePopupMenuListener implements PopupMenuListener {

    	/**
    	 * Minimum list width in pixels for the combo box this listener is attached to.
    	 */
    	private int popup_min_width ;
    	
    	public WidePopupMenuListener(int width ) {
    		this.popup_min_width = width;
    	}
    	
        /**
         * Set while this listener reopens the popup itself, so the nested event it triggers does
         * not resize again.
         */
        private boolean adjusting;

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            JComboBox combo = (JComboBox) e.getSource();
            Dimension size = combo.getSize();
            // A combo box already at least as wide as the minimum opens normally.
            if (size.width >= popup_min_width) {
                return;
            }
            // Example: a 130-pixel box with minimum 400 is set to 400 wide and showPopup lays out
            // the list at that width; the nested event returns at the width check, since the box
            // is then 400 wide, and this call then restores 130.
            if (!adjusting) {
                adjusting = true;
                combo.setSize(popup_min_width, size.height);
                combo.showPopup();
            }
            
            // Restoring the size after showPopup draws the box at its original width while the
            // popup already built keeps the wider list.
            combo.setSize(size);
            adjusting = false;
        }

        /**
         * Nothing needs undoing on close, since the box size was already restored when the popup
         * opened.
         */
        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    }

}
