/*
 * Fetches the page at the first given URL on a background thread and reports to the caller's
 * Handler: a what 0 message with the text buffer as obj on success, or an empty what -1 message
 * when reading fails.
 */
package kaixin1.diantai10;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//构造函数的参数是handler，任务进行过程中返回result（从URL取到的网页内容）
//任务结束后，根据result构造message，发送给handler
public class MyTask extends AsyncTask<String, Integer, StringBuffer> {
	

	private Handler mHandler;
	private StringBuffer sbHTML;
	public MyTask(Handler handler)
	{
		//取得主程序（UI）Handler
		//可以在handler的事件处理程序里对UI进行更新操作
		mHandler = handler;
		sbHTML = new StringBuffer();
	}
	
	@Override
	protected StringBuffer doInBackground(String... urls) 
	{
				
		DefaultHttpClient defaultHttpClient=new DefaultHttpClient();
		// Only the first URL is used; any others are ignored.
		HttpGet httpGet=new HttpGet(urls[0]);
		
		String strResult;
		
		BufferedReader br;
		try 
		{
			HttpResponse httpResponse=defaultHttpClient.execute(httpGet);
			br=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
			// Reset each run so the result holds only this page.
			sbHTML = new StringBuffer();	
			while((strResult=br.readLine())!=null)
			{//把网页源码逐行存入sbHTML
				// readLine drops line ends, so each line gets '\n' back, including the last.
				sbHTML.append(strResult).append('\n');
			}
		} 
		catch (IOException e1) 
		{
			// Returning null stops onPostExecute from also sending a success message.
			mHandler.sendEmptyMessage(-1);
			return null;
		}
		finally
		{
			// Runs on success and failure alike.
			defaultHttpClient.getConnectionManager().shutdown();
		}
		
		return sbHTML;//返回到onPostExecute(result)的result里，用作继续处理的信息。
		
	}
	
	@Override
	protected void onPostExecute(StringBuffer result) 
	{
		//发送message给主程序
		if(result!=null)
		{
			Message m=mHandler.obtainMessage();
			m.what=0;
			m.obj=result;
			mHandler.sendMessage(m);
		}
		
		super.onPostExecute(result);
	}
}
