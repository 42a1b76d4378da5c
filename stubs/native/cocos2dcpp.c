/* Stand-in for the cocos2d-x native engine library (libcocos2dcpp.so): empty, so the app's
   System.loadLibrary("cocos2dcpp") succeeds. Build: gcc -shared -fPIC -o target/native/libcocos2dcpp.so stubs/native/cocos2dcpp.c */
int cocos2dcpp_stub_loaded(void) { return 1; }
