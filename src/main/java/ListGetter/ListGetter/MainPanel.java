/*
 * Builds the launch window and hands a crawl to App on a background thread. The constructor warns
 * when Config finds no ALMEVAN folder, loads the saved user through Option, and pre-fills the mail
 * field and, from Almevan's cookie stored for that mail, the access code. 設定 opens ConfigPanel,
 * and フォルダ選択 saves a chosen home folder through SettingInfo. 開始 stores the typed code as the
 * cookie, builds a User whose pass is the key Regex.toLoginKey derives from the code, and starts
 * App only when that user holds the licence for the chosen site. The crawl runs off the Swing
 * event thread, so the window keeps handling events while it runs.
 */
package ListGetter.ListGetter;

import com.almevan.Almevan;
import com.almevan.Option;
import com.almevan.User;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.melvetec.Utility;

import regex.com.Regex;

/**
 * The main window: the seller's mail and access code, the supplier site and the list URL.
 */
public class MainPanel extends JFrame {

	/**
	 * The launch time, in Config.dateTime()'s form. Csv names the folder with it under the "tool"
	 * rule.
	 */
	public static String MAIN_PANEL_DATE = Config.dateTime();

	/**
	 * The labels App.swichSits switches on.
	 */
	private static final String[] SITES = { "ASOS", "Raldeno", "yoox" };

	/**
	 * The listeners read these fields at click time, not at construction, so edits made after
	 * startup are what App receives.
	 */
	private JTextField textMail;
	private JPasswordField textAccessCode;
	private JComboBox<String> comboSite;
	private JTextField textUrl;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		MainPanel mainPanel = new MainPanel();
		mainPanel.setVisible(true);
	}

	/**
	 * Create the frame.
	 */
	public MainPanel() {
		// showMessage opens a modal dialog that blocks until it is dismissed, so the frame is
		// built and shown only after the warning is closed.
		if (!Config.hasAlmevanFolder()) {
			Utility.showMessage("「ALMEVAN」フォルダが見つかりません。\n\n" + Config.ALMEVAN_FOLDER
					+ "\n\nこのフォルダを作成するか、「フォルダ選択」で「ALMEVAN」フォルダを選択して下さい。\n選択したフォルダは次回の起動から使われます。");
		}
		setTitle("ListGetter");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With no layout manager, every component sits at the absolute setBounds values below and
		// does not move when the 550×260 frame is resized.
		getContentPane().setLayout(null);
		setBounds(10, 10, 550, 260);

		// readUserInfo must run before getUser so that the saved mail is loaded; the same mail
		// then keys the cookie that fills the access code.
		Option.readUserInfo();
		String mail = Option.getUser().getMail();

		JLabel lblMail = new JLabel("メールアドレス");
		lblMail.setBounds(16, 16, 104, 16);
		getContentPane().add(lblMail);

		textMail = new JTextField();
		textMail.setBounds(132, 11, 395, 26);
		textMail.setText(mail);
		getContentPane().add(textMail);

		JLabel lblAccessCode = new JLabel("アクセスコード");
		lblAccessCode.setBounds(16, 54, 104, 16);
		getContentPane().add(lblAccessCode);

		textAccessCode = new JPasswordField();
		textAccessCode.setBounds(132, 49, 395, 26);
		textAccessCode.setText(Almevan.readCookie(mail));
		getContentPane().add(textAccessCode);

		JLabel lblSite = new JLabel("サイト");
		lblSite.setBounds(16, 92, 104, 16);
		getContentPane().add(lblSite);

		// The items are the SITES labels, so the selected string is both the name App is built
		// with and the name the licence is checked for.
		comboSite = new JComboBox<String>(SITES);
		comboSite.setBounds(132, 87, 130, 26);
		getContentPane().add(comboSite);

		JLabel lblUrl = new JLabel("リストURL");
		lblUrl.setBounds(16, 130, 104, 16);
		getContentPane().add(lblUrl);

		textUrl = new JTextField();
		textUrl.setBounds(132, 125, 395, 26);
		getContentPane().add(textUrl);

		JButton btnConfig = new JButton("設定");
		btnConfig.setBounds(16, 180, 117, 29);
		getContentPane().add(btnConfig);

		JButton btnFolder = new JButton("フォルダ選択");
		btnFolder.setBounds(145, 180, 130, 29);
		getContentPane().add(btnFolder);

		JButton btnStart = new JButton("開始");
		btnStart.setBounds(410, 180, 117, 29);
		getContentPane().add(btnStart);

		btnConfig.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// ConfigPanel shows itself.
						new ConfigPanel();
					}
				}
		);

		btnFolder.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The chosen ALMEVAN folder is used by Config from the next start.
						JFileChooser chooser = new JFileChooser(Utility.HOME_PATH());
						chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						if (chooser.showOpenDialog(MainPanel.this) == JFileChooser.APPROVE_OPTION) {
							SettingInfo info = SettingInfo.getInstance();
							info.setHomePath(chooser.getSelectedFile());
							info.save();
						}
					}
				}
		);

		btnStart.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The mail is trimmed but the code is kept as typed. The code is saved as
						// the cookie before the licence check, so a refused licence still leaves
						// it stored for the next start.
						String mail = textMail.getText().trim();
						String code = new String(textAccessCode.getPassword());
						String site = (String) comboSite.getSelectedItem();
						Almevan.saveCookie(mail, code);

						User user = new User();
						user.setMail(mail);
						user.setPass(Regex.toLoginKey(code));
						// The crawl starts only for a site the licence covers.
						if (!user.hasListGetLicense(site)) {
							Utility.showMessage("このメールアドレスでは「" + site + "」のリスト取得をご利用いただけません。");
							// Returning here means no App is created and no thread is started.
							return;
						}
						final App app = new App(site, textUrl.getText().trim());
						app.setUser(user);
						// app is final so that the anonymous Runnable can capture it. Nothing in
						// the window waits for the thread or reacts when it ends.
						new Thread(new Runnable() {
							public void run() {
								app.start();
							}
						}).start();
					}
				}
		);
	}
}
