/*
 * Keeps the chosen home folder in a Properties object under the key "path" and moves it between
 * memory and the config file. getInstance gives the one shared object, load fills properties and
 * homePath from the file, setHomePath changes the folder, and save writes the properties back.
 */
package ListGetter.ListGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.melvetec.Utility;

public class SettingInfo {
	//設定ファイル（ユーザー毎に変わるPATHはこのファイルに保存されます）
	File config = new File(Utility.HOME_PATH()+File.separator+".ListGetter");
	
	private Properties properties = new Properties();//プロパティファイル
	private File homePath = null;
	
	private static SettingInfo instance = null;

	private void SettingInfo(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SettingInfo getInstance() {
        if (instance == null) {
            instance = new SettingInfo();
        }
        return instance;
    }
	
	/**
	 * プロパティファイルからデータを読み込む
	 */
	public void load(){
		try{
			// With no config file yet, nothing is read and homePath keeps its current value.
			if(!config.exists()){
				return;
			}
			try(FileInputStream in = new FileInputStream(config)){
				properties.load(in);
			}
			String path = properties.getProperty("path");
			homePath = new File(path);
		}catch(Exception e){
			throw new RuntimeException("アプリデータファイル読み込みに失敗しました");
		}
		
	}
	
	/**
	 * プロパティファイルにデータを保存する
	 */
	public void save(){
		try{
			// A null or non-existent folder is not written, so the file keeps whatever path was
			// loaded earlier.
			if(homePath != null && homePath.exists()){
				properties.setProperty("path",homePath.getAbsolutePath());
			}
		try(FileOutputStream out = new FileOutputStream(config)){
			properties.store(out,"Comments");
		}
		}catch(Exception e){
			JOptionPane.showMessageDialog(new JFrame(), "初期設定を行って下さい。\n\n初期設定が保存できない場合は「デスクトップ」または「設定」で選択した場所に\n「ALMEVAN」フォルダがあるか確認して下さい。", "初期設定エラー", JOptionPane.ERROR_MESSAGE);
			throw new RuntimeException("アプリデータファイル読み込みに失敗しました");
		}
		
	}

	public File getHomePath() {
		return homePath;
	}

	public void setHomePath(File homePath) {
		this.homePath = homePath;
	}

}
