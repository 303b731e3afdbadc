<!DOCTYPE html>
<!-- Stand-in: a raldeno item page with sizes priced apart, with only what FarItemPage and FarItemProductSize read. -->
<html lang="ja"><head><meta charset="utf-8"><title>Acne Studios ウールコート | raldeno</title></head>
<body>
<div role="dialog" tabindex="0" id="ad" style="position:fixed;top:0;left:0;right:0;background:#fff;border:1px solid #000;padding:8px"><p>新規登録で次回のお買い物が10%オフ</p><button data-tstid="btnClose" onclick="document.getElementById('ad').style.display='none'">閉じる</button></div>
<main id="content">
<a data-ffref="pp_infobrd" href="/jp/shopping/women/acne-studios/items.aspx">Acne Studios</a>
<h1><p>ノッチドラペル ウールコート</p></h1>
<p data-component="PriceLarge">¥52,800</p>
<div data-component="DropdownPlaceholder" onclick="document.getElementById('sizes').style.display='block'">サイズを選択</div>
<div id="sizes" data-component="SizeSelectorOptions" style="display:none">
<ul>
<li><div data-component="DropdownOptionWrapper">S ¥52,800</div></li>
<li><div data-component="DropdownOptionWrapper">M ¥58,300</div></li>
<li><div data-component="DropdownOptionWrapper">L 残り1点</div></li>
</ul>
</div>
<div class="gallery">
<button><img src="/images/items/18000001_1_80.jpg" alt=""></button>
<button><img src="/images/items/18000001_2_80.jpg" alt=""></button>
</div>
<div data-tstid="productDetails">
<div>
<p>Acne Studios</p>
<p>ニューシーズン</p>
<p>Acne Studios（アクネ ストゥディオズ）の、ノッチドラペル ウールコート（ブラック）。フロントボタン、フラップポケット。</p>
<p>原産国: ポルトガル</p>
</div>
<div>
<h4>素材</h4><p>ウール 100%</p>
<h4>洗濯方法</h4><p>ドライクリーニング</p>
<h4>モデル着用アイテム</h4><p>ウールコート</p>
</div>
</div>
<section>
<h2 onclick="document.getElementById('fit').style.display='block'">フィッティングガイド</h2>
<div id="fit" style="display:none">
<div><p>フィッティング情報</p><ul><li>ゆったりとしたフィット</li><li>膝丈</li></ul></div>
<div><div><h4>モデルサイズ</h4><p>in</p><p>cm</p></div><p>モデル身長: 178 cm</p><p>着用サイズ: M</p></div>
<div><div><h4>寸法</h4><button aria-pressed="true">M</button><button aria-pressed="false">L</button></div>
<table><tr><td>着丈</td><td>98 cm</td></tr><tr><td>身幅</td><td>56 cm</td></tr></table></div>
</div>
</section>
</main>
</body></html>
