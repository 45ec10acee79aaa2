package com.cyrotix.holdem.tool;

public class Task 
{
	      
		//延迟时间
		public float delaytime = 0;
		
		// 创建任务时的时间戳
		public long nowtime = 0;
		
		
		/**
		 * new task 
		* @param @param delaytime 任务持续时间
		 */
		public Task(float delaytime)
		{
			this.delaytime = delaytime;
			// Creation time in milliseconds, the base that delaytime is measured from.
			this.nowtime = System.currentTimeMillis();
		}
		
		
		/**
		* @Description 执行任务
		* @return void 返回类型
		 */
		public void doTask()
		{
			
		}

	
}
