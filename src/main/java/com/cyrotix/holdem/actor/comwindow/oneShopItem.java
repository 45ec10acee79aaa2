/*
 * Builds one 298x278 shop tile for a Commodity: a base image, a placeholder coin icon, a buy
 * button showing the price and the commodity name centred near the top. Clicking the button posts
 * a purchase request onto main.msgHandler. Its payment callbacks drive the current screen's
 * waiting indicator and message box, and on success emit "[19]" over the socket client. The real
 * icon is fetched after construction and swapped in on the render thread, and dispose releases the
 * font and that texture.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.cybetec.ABCS;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.models.Order;
import com.cybetec.handler.PaymentHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.tool.AvatarRev;
import com.cyrotix.holdem.tool.ServerCmd;
import com.cyrotix.holdem.tool.Util;

class oneShopItem extends Group implements Disposable {
	Commodity commodity;
	ImageTextButton buy;
	
	Image dizuo;
	Image di;
	Label title;
	Image icon;
	Texture texture;
	BitmapFont font;
public oneShopItem(final Shop shop,final GameMain main,final Commodity commodity) {
		
		this.commodity=commodity;
		
		// The font is requested for exactly the characters the button and title display: the
		// currency sign, the dot, the digits and the commodity name.
		font=	Constent.getFontByString("￥.0123456789"+commodity.getName(), 25);
		Label.LabelStyle ls2= new Label.LabelStyle(font, Color.YELLOW);
		
		this.setSize(298, 278);
		
		dizuo=new Image(Shop.atlas.findRegion("dizuo"));
		dizuo.setPosition(80, 40);
		addActor(dizuo);
		
		icon=new Image(Shop.atlas.findRegion("jinbi"));
		icon.setPosition(91, 48);
		addActor(icon);
		
		// The price is divided by 100 for display; the same font serves the button and the title.
		buy=new ImageTextButton("￥"+commodity.getPrice()/100, new ImageTextButton.ImageTextButtonStyle(new TextureRegionDrawable(Shop.atlas.findRegion("buy0")), new TextureRegionDrawable(Shop.atlas.findRegion("buy1")),
				new TextureRegionDrawable(Shop.atlas.findRegion("buy1")),font));
		buy.setColor(Color.WHITE);
		buy.setPosition(69, 0);
		addActor(buy);
		
		title=new Label(commodity.getName(), ls2);
		// Centres the title horizontally from its width at creation: x = (298 - label width) / 2.
		title.setPosition(this.getWidth()/2-title.getWidth()/2, 180);
		
		addActor(title);
		
		buy.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The purchase is handed to main.msgHandler rather than run in the click handler,
				// and its result arrives only through the PaymentHandler callbacks below.
				main.msgHandler.post(new Runnable() {
					@Override
					public void run() {
						ABCS.getInstance().buy(main.gameActivity,commodity.get_id(), Constent.selfInfo.getUserName(), new PaymentHandler() {

							@Override
							public void onPayment(String data) {
								((ServerCmd)main.getScreen()).showWaiting();
							}

							@Override
							public void onPaymentFail(String error) {
								((ServerCmd)main.getScreen()).hideWaiting();
								System.err.println(error);
								((ServerCmd)main.getScreen()).showTishi(error);
							}

							@Override
							public void onPaymentSuccess(Order order) {
								System.out.println("购买"+order.getFeename()+"成功");
								((ServerCmd)main.getScreen()).showTishi("购买"+order.getFeename()+"成功");
								// After a successful payment the socket client is sent "[19]"
								// before the waiting indicator is hidden.
								main.sokcetIoClient.emit("[19]");
								((ServerCmd)main.getScreen()).hideWaiting();
							}
						});
					}
				});
				
				
				super.clicked(event, x, y);
			}
		});
		loadIcon();
	}
	
	private void loadIcon() {
		
		System.out.println("http://pay.shop.example:8081/0.3/images/"+commodity.getIcon());
		Util.getLocalImage("http://pay.shop.example:8081/0.3/images/"+commodity.getIcon(), new AvatarRev() {

			@Override
			public void revBtype(final byte[] b, final int len) {
				// A null result leaves the placeholder coin icon in place; otherwise any previous
				// texture is disposed before the replacement is built.
				if(b==null) return;
				if(texture!=null){
					texture.dispose();
					texture=null;
				}
				// Texture creation goes through Gdx.app.postRunnable because libGDX runs such
				// runnables on the render thread, where GL objects may be created.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						texture=Util.setImageDrawable( b, len, icon);
						
					}
				});
				
			}
		});
	}
	@Override
	public void dispose() {
		// The font and the loaded icon's texture are released here.
		if(font!=null)
			font.dispose();
		if(texture!=null)
			texture.dispose();
	}
	public Commodity getCommodity() {
		return commodity;
	}
	/**
	 * Nudges the base image by the tile's position index: 84 for index 0, 80 for 1 and 77 for any
	 * other value.
	 */
	public void initWz(int index) {
		if(index==0){
			dizuo.setX(84);
		}else if(index==1){
			dizuo.setX(80);
		}else{
			dizuo.setX(77);
		}
		
	}
}
