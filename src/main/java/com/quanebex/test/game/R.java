package com.quanebex.test.game;

/**
 * Wrapper class for accessing Android resource IDs and keeping them in one
 * place.
 */
public final class R {
	private R() {
	}
	
	public static final class drawable {
		public static int splash = 2131165351;
		public static int splash1 = 2131165352;
		
		private drawable() {
		}
	}
	
	public static final class mipmap {
		public static int ic_launcher = 2131558400;
		
		private mipmap() {
		}
	}
	
	public static final class string {
		public static int app_name = 2131689502;
		public static int com_google_firebase_crashlytics_mapping_file_id = 2131689510;
		public static int com_google_firebase_crashlytics_version_control_info = 2131689511;
		public static int facebook_app_id = 2131689566;
		public static int facebook_client_token = 2131689567;
		public static int fb_login_protocol_scheme = 2131689571;
		public static int gcm_defaultSenderId = 2131689572;
		public static int google_api_key = 2131689574;
		public static int google_app_id = 2131689575;
		public static int google_crash_reporting_api_key = 2131689576;
		public static int google_storage_bucket = 2131689577;
		public static int project_id = 2131689580;
		
		private string() {
		}
	}
	
	public static final class xml {
		public static int file_paths = 2131886082;
		
		private xml() {
		}
	}
}
